import java.util.Vector;

import javax.microedition.lcdui.Image;

/** A single entry plus the static state flags that screens check. */
public class Item {
    public int state;
    public int width;
    public int height;
    public String name;
    public int count;
    public int total;
    public Image icon;
    public int hits;
    public int activeState;
    public int scoreA;
    public int scoreB;
    public int scoreC;
    public int scoreD;
    public int scoreE;
    public int scoreF;
    public int scoreG;
    public int scoreH;
    public static Vector items = new Vector();
    /**
     * These static flags are shared by every screen. 0 is idle, 1 is the set-one state, and 2 is
     * the value ListPanel.isBlocked waits for.
     */
    private static int phaseFlag = 0;
    private static int modeFlag = 0;
    private static int stageFlag = 0;
    private static int unitFlag = 0;
    private static int slotFlagA = 0;
    private static int slotFlagB = 0;
    private static int trackFlag = 0;
    private static int linkFlag = 0;
    private static int flagTwo = 0;

    public static int sortKey = 0;
    public static int sortOrder = 0;

    /**
     * Fields are set twice; the result is the arguments, with hits, activeState and every score at
     * 0.
     */
    public Item(int state, int width, int height, int count, int total, String name, Image icon) {
        this.state = 0;
        this.width = 0;
        this.height = 0;
        this.name = null;
        this.count = 0;
        this.total = 0;
        this.icon = null;
        this.hits = 0;
        this.activeState = 0;
        this.scoreA = 0;
        this.scoreB = 0;
        this.scoreC = 0;
        this.scoreD = 0;
        this.scoreE = 0;
        this.scoreF = 0;
        this.scoreG = 0;
        this.scoreH = 0;
        this.state = state;
        this.width = width;
        this.height = height;
        this.name = name;
        this.count = count;
        this.total = total;
        this.icon = icon;
        this.hits = 0;
        this.activeState = 0;
        this.scoreA = 0;
        this.scoreB = 0;
        this.scoreC = 0;
        this.scoreD = 0;
        this.scoreE = 0;
        this.scoreF = 0;
        this.scoreG = 0;
        this.scoreH = 0;
    }

    static final boolean isPhaseComplete() {
        return phaseFlag == 2;
    }

    static final void setPhaseComplete() {
        phaseFlag = 2;
    }

    static final void setPhaseStarted() {
        phaseFlag = 1;
    }

    static final boolean isPhaseIdle() {
        return phaseFlag == 0;
    }

    /**
     * Only activeState 2 counts as active; deactivateItem sets 1, which is neither active nor
     * idle.
     */
    static final boolean isItemActive(Item item) {
        return item.activeState == 2;
    }

    static final void activateItem(Item item) {
        item.activeState = 2;
    }

    static final void deactivateItem(Item item) {
        item.activeState = 1;
    }

    static final boolean isItemIdle(Item item) {
        return item.activeState == 0;
    }

    static final void setModeOne() {
        modeFlag = 1;
    }

    static final boolean isModeDone() {
        return modeFlag == 2;
    }

    static final void setModeDone() {
        modeFlag = 2;
    }

    static final boolean isModeIdle() {
        return modeFlag == 0;
    }

    static final boolean isModeActive() {
        return modeFlag == 1;
    }

    static final void setUnitOne() {
        unitFlag = 1;
    }

    static final void setUnitDone() {
        unitFlag = 2;
    }

    static final boolean isUnitIdle() {
        return unitFlag == 0;
    }

    static final void setStageOne() {
        stageFlag = 1;
    }

    static final void setStageDone() {
        stageFlag = 2;
    }

    static final boolean isStageIdle() {
        return stageFlag == 0;
    }

    static final void setTrackOne() {
        trackFlag = 1;
    }

    static final void setTrackDone() {
        trackFlag = 2;
    }

    static final boolean isTrackIdle() {
        return trackFlag == 0;
    }

    static final void setFlagTwo() {
        flagTwo = 2;
    }

    static final void removeDoneItems() {
        // Walks backwards so a removal does not skip the following element.
        for(int index = items.size() - 1; index >= 0; --index) {
            if (((Item)items.elementAt(index)).state == 2) {
                items.removeElementAt(index);
            }
        }

    }

    static final void setLinkTwo() {
        linkFlag = 2;
    }

    static final void setLinkOne() {
        linkFlag = 1;
    }

    static final boolean isLinkDone() {
        return linkFlag == 2;
    }

    static final void setSlotDone() {
        slotFlagA = 2;
    }

    static final void setSlotLocked() {
        slotFlagB = 2;
    }
}
