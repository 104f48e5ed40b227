/*
 * Models one store category as a mutable record kept in the shared items list. It also holds the
 * global load phases that screens check before they draw. Each phase, static or per item, is an
 * int: 0 idle, 1 asked, 2 loaded. The setters only overwrite a value and nothing here enforces the
 * order of transitions, so callers must mark a request asked when it is sent and loaded once its
 * reply is stored. Per-item counters record how many entries each listing view has fetched, which
 * ListPanel.countLabel turns into a remaining-count label.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

/** A category from the store, plus the static load states that screens check. */
public class Item {
    /**
     * removeSearchCategories deletes every item whose kind is 2 from items; other kinds are left
     * in place.
     */
    public int kind;
    public int id;
    public int parentId;
    public String name;
    public int count;
    public int freeCount;
    public Image icon;
    public int iconState;
    public int subcategoriesState;
    /**
     * There is one page state per listing view. ListPanel.isBlocked picks defaultPageState,
     * azPageState, rankingPageState or freePageState for AppEntry.viewMode 2, 3, 4 or 5 and blocks
     * painting until it is 2.
     */
    public int defaultPageState;
    public int azPageState;
    public int rankingPageState;
    public int freePageState;
    /**
     * Entries already fetched per view. countLabel subtracts each one from count, or freeLoaded
     * from freeCount, to get how many are still left.
     */
    public int defaultLoaded;
    public int azLoaded;
    public int rankingLoaded;
    public int freeLoaded;
    /**
     * Shared by all screens and edited in place by removeSearchCategories.
     */
    public static Vector items = new Vector();
    /**
     * These static load states are shared by every screen. 0 is idle, 1 is asked, and 2 is
     * loaded, the value ListPanel.isBlocked waits for.
     */
    private static int categoriesState = 0;
    private static int whatsHotState = 0;
    private static int dataPacksState = 0;
    private static int textsState = 0;
    private static int embeddedState = 0;
    private static int shortcutsState = 0;
    private static int updateCheckState = 0;
    private static int searchState = 0;
    private static int preinstalledState = 0;

    /**
     * Total and fetched counts for the whatsHot list, read by countLabel for kind 1.
     */
    public static int whatsHotCount = 0;
    public static int whatsHotLoaded = 0;

    /**
     * Every state and every fetched count starts at 0, so a new item reads as idle and empty in
     * all views until its setters run.
     */
    public Item(int kind, int id, int parentId, int count, int freeCount, String name, Image icon) {
        this.kind = kind;
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.count = count;
        this.freeCount = freeCount;
        this.icon = icon;
        this.iconState = 0;
        this.subcategoriesState = 0;
        this.defaultPageState = 0;
        this.azPageState = 0;
        this.rankingPageState = 0;
        this.freePageState = 0;
        this.defaultLoaded = 0;
        this.azLoaded = 0;
        this.rankingLoaded = 0;
        this.freeLoaded = 0;
    }

    static final boolean isCategoriesLoaded() {
        return categoriesState == 2;
    }

    static final void setCategoriesLoaded() {
        categoriesState = 2;
    }

    static final void setCategoriesAsked() {
        categoriesState = 1;
    }

    static final boolean isCategoriesIdle() {
        return categoriesState == 0;
    }

    /**
     * Only subcategoriesState 2 counts as loaded; setSubcategoriesAsked sets 1, which is neither
     * loaded nor idle.
     */
    static final boolean areSubcategoriesLoaded(Item item) {
        return item.subcategoriesState == 2;
    }

    static final void setSubcategoriesLoaded(Item item) {
        item.subcategoriesState = 2;
    }

    static final void setSubcategoriesAsked(Item item) {
        item.subcategoriesState = 1;
    }

    static final boolean areSubcategoriesIdle(Item item) {
        return item.subcategoriesState == 0;
    }

    static final void setWhatsHotAsked() {
        whatsHotState = 1;
    }

    static final boolean isWhatsHotLoaded() {
        return whatsHotState == 2;
    }

    static final void setWhatsHotLoaded() {
        whatsHotState = 2;
    }

    static final boolean isWhatsHotIdle() {
        return whatsHotState == 0;
    }

    static final boolean isWhatsHotAsked() {
        return whatsHotState == 1;
    }

    static final void setTextsAsked() {
        textsState = 1;
    }

    static final void setTextsLoaded() {
        textsState = 2;
    }

    static final boolean isTextsIdle() {
        return textsState == 0;
    }

    static final void setDataPacksAsked() {
        dataPacksState = 1;
    }

    static final void setDataPacksLoaded() {
        dataPacksState = 2;
    }

    static final boolean isDataPacksIdle() {
        return dataPacksState == 0;
    }

    static final void setUpdateCheckAsked() {
        updateCheckState = 1;
    }

    static final void setUpdateCheckLoaded() {
        updateCheckState = 2;
    }

    static final boolean isUpdateCheckIdle() {
        return updateCheckState == 0;
    }

    static final void setPreinstalledLoaded() {
        preinstalledState = 2;
    }

    static final void removeSearchCategories() {
        // Walks from the end so that removing an element never shifts one not yet checked. A
        // forward loop with the same index would skip the element after each removal. Example:
        // kinds [2, 2, 1] leave [1].
        for(int index = items.size() - 1; index >= 0; --index) {
            if (((Item)items.elementAt(index)).kind == 2) {
                items.removeElementAt(index);
            }
        }

    }

    static final void setSearchLoaded() {
        searchState = 2;
    }

    static final void setSearchAsked() {
        searchState = 1;
    }

    static final boolean isSearchLoaded() {
        return searchState == 2;
    }

    static final void setEmbeddedLoaded() {
        embeddedState = 2;
    }

    static final void setShortcutsLoaded() {
        shortcutsState = 2;
    }
}
