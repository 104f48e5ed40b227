import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// ============================================================
//  MenuItem.java  –  Screen/menu definition class
//
//  Each MenuItem represents a single screen in the app store UI.
//  It holds the screen type, title, flags, footer text,
//  scroll region, and references to the underlying panel
//  (MenuPanel, ListPanel, or ItemGrid).
//
//  Screen types:
//    0 = blank screen
//    1 = MenuPanel
//    2 = ListPanel
//    3 = ItemGrid
// ============================================================

class MenuItem
{
    // ============================================================
    //  Static screen index constants
    // ============================================================
    public static int MENU_0  = 0;
    /**
     * These are screen indices. Each screen is stored at menus[id], so they double as ids. They
     * are not final, so reassigning one redirects every lookup.
     */
    public static int MENU_1  = 1;
    public static int MENU_2  = 2;
    public static int MENU_3  = 3;
    public static int MENU_4  = 4;
    public static int MENU_5  = 5;
    public static int MENU_6  = 6;
    public static int MENU_7  = 7;
    public static int MENU_8  = 8;
    public static int MENU_9  = 9;
    public static int MENU_10 = 10;
    public static int MENU_11 = 11;
    public static int MENU_12 = 12;
    public static int MENU_13 = 13;
    public static int MENU_14 = 14;
    public static int MENU_15 = 15;
    public static int MENU_16 = 16;
    public static int MENU_17 = 17;
    public static int MENU_18 = 18;
    public static int MENU_19 = 19;
    public static int MENU_20 = 20;
    public static int MENU_21 = 21;
    public static int MENU_22 = 22;
    public static int MENU_23 = 23;
    public static int MENU_24 = 24;
    public static int MENU_25 = 25;
    public static int MENU_26 = 26;
    public static int MENU_27 = 27;
    public static int MENU_28 = 28;
    public static int MENU_29 = 29;

    /**
     * The stars (1 to 5) chosen on the rating screen, sent as the vote in OrderActions.
     */
    public static int voteStars = 0;

    // ============================================================
    //  Shared data arrays across screens
    // ============================================================
    public static Item[]    categories       = null;
    public static AppEntry[] hotEntries      = null;
    public static Item      selectedCategory     = null;
    public static Item      selectedSubcategory         = null;
    public static Item[]    subcategories = null;
    public static AppEntry[] categoryEntries    = null;
    public static Item[]    searchCategories       = null;
    public static AppEntry[] searchEntries      = null;
    public static Item      selectedSearchCategory       = null;

    public static MenuItem[] menus      = null;
    /**
     * All three start on the blank screen MENU_0.
     */
    public static int        previousScreen = MenuItem.MENU_0;
    public static int        currentScreen  = MenuItem.MENU_0;
    public static int        resumeScreen   = MenuItem.MENU_0;
    public static boolean    savedTabsFocused = false;

    // ============================================================
    //  Instance fields
    // ============================================================
    public ScrollingText ticker       = null;
    public int    id             = 0;           // screen identifier
    public int    kind            = 0;           // 0=blank, 1=menu, 2=list, 3=grid
    public String title   = null;        // screen title text
    public boolean useTabs            = false;       // draw tabs instead of the title bar
    public boolean fireKeyEnabled = false;
    public boolean rightKeyFires = false;
    public boolean leftKeyGoesBack = false;
    public boolean slidesOnLeave = false;
    public String hintText         = null;        // left-aligned footer text
    public String footerRight      = null;        // right-aligned footer text
    public int    fireCommand  = 0;
    public int    backCommand  = 0;
    public int    topY           = 0;           // height of title bar
    public int    footerHeight      = 0;           // height of footer bar
    public int    listTop          = 0;           // base Y for scrollbar
    public int    listHeight        = 0;           // visible height of the scroll region
    public boolean scrollable   = false;

    // ============================================================
    //  Panel references (only one is used per screen)
    // ============================================================
    public MenuPanel  panel      = null;
    public ListPanel  list       = null;
    public ItemGrid   grid       = null;

    // ============================================================
    //  Constructor: minimal blank screen
    // ============================================================
    public MenuItem() {}

    // ============================================================
    //  Full constructor
    // ============================================================
    public MenuItem(int id, int kind, String title, boolean useTabs,
                    boolean fireKeyEnabled, boolean rightKeyFires, boolean leftKeyGoesBack, boolean slidesOnLeave,
                    String footerLeft, String footerRight, int fireCommand, int backCommand,
                    MenuPanel menuPanel, ListPanel listPanel, ItemGrid gridPanel,
                    ScrollingText ticker)
    {
        // The heights below are computed once here. They need the Display2 sizes, item images,
        // fonts and Layout.textMargin to be set already; loadAll ensures this by running
        // Layout.computeLayout before initItems. Portrait uses image 2 for the title height and
        // landscape uses image 56.
        this.id = id;
        this.kind = kind;
        this.title = title;
        this.hintText = footerLeft;
        this.footerRight = footerRight;
        this.useTabs = useTabs;
        this.fireCommand = fireCommand;
        this.backCommand = backCommand;

        this.fireKeyEnabled = fireKeyEnabled;
        this.rightKeyFires = rightKeyFires;
        this.leftKeyGoesBack = leftKeyGoesBack;
        this.slidesOnLeave = slidesOnLeave;
        this.ticker = ticker;

        // Title bar height
        this.topY = GameImages.getItemImage(
            Display2.canvasWidth < Display2.canvasHeight ? 2 : 56).getHeight();

        // Footer bar height
        this.footerHeight = TextUtils.fontHeight(TextRenderer.titleFont)
                          + 2 * Layout.textMargin;

        this.panel = menuPanel;
        this.list = listPanel;
        this.grid = gridPanel;

        // The panel matching kind must be non-null or attaching throws. The other panels are kept
        // but not attached. Kind 0, or any unknown kind, attaches nothing.
        switch (kind) {
            case 1:
                this.panel.attach(this);
                break;
            case 2:
                this.list.attach(this);
                break;
            case 3:
                this.grid.attachScreen(this);
                break;
            case 0:
            default:
                break;
        }
    }

    // ============================================================
    //  Static factory: initialise all screen instances
    // ============================================================
    public static final void initItems()
    {
        // The length is MENU_29, giving 29 slots for MENU_0 to MENU_28. A screen at MENU_29 would
        // need a larger array.
        menus = new MenuItem[MenuItem.MENU_29];

        // Every screen except MENU_0 takes texts from Config, so loadStrings must run first.
        menus[MENU_0] = new MenuItem(MENU_0, 0,
                "", false, false, false, false, false,
                "", "", 0, 0,
                null, null, null, null);

        menus[MENU_1] = new MenuItem(MENU_1, 1,
                Config.getConfigLine(0), false, true, false, false, false,
                Config.getConfigLine(1), Config.getConfigLine(2), 31, 1,
                new MenuPanel("", "",
                    null, null, null, false, false, false, false, false),
                null,
                null,
                null);

        menus[MENU_2] = new MenuItem(MENU_2, 2,
                "", true, true, true, true, true,
                Config.getConfigLine(6), Config.getConfigLine(7), 0, 4,
                null,
                new ListPanel(null, null, null, null, null,
                    false, false, true),
                null,
                null);

        menus[MENU_3] = new MenuItem(MENU_3, 2,
                "", false, true, true, true, true,
                Config.getConfigLine(4), Config.getConfigLine(5), 0, 5,
                null,
                new ListPanel(null, null, null, null, null,
                    false, false, false),
                null,
                null);

        menus[MENU_4] = new MenuItem(MENU_4, 3,
                "", true, true, false, false, true,
                Config.getConfigLine(8), Config.getConfigLine(9), 0, 4,
                null, null,
                new ItemGrid(null, null, null, null, null, null),
                null);

        menus[MENU_5] = new MenuItem(MENU_5, 1,
                "", true, true, false, false, false,
                "", Config.getConfigLine(9), 0, 4,
                new MenuPanel(Config.getConfigLine(94), "",
                    null, null, null, false, false, false, false, false),
                null,
                null,
                null);

        menus[MENU_6] = new MenuItem(MENU_6, 2,
                "", true, true, true, true, true,
                Config.getConfigLine(10), Config.getConfigLine(11), 0, 4,
                null,
                new ListPanel(null, null, null, null, null,
                    true, false, false),
                null,
                null);

        menus[MENU_7] = new MenuItem(MENU_7, 1,
                "", false, true, true, true, true,
                "", Config.getConfigLine(13), 0, 9,
                new MenuPanel("", "",
                    null, null, null, true, false, false, false, false),
                null,
                null,
                null);

        menus[MENU_8] = new MenuItem(MENU_8, 2,
                "", false, true, true, true, true,
                Config.getConfigLine(16), Config.getConfigLine(18), 0, 6,
                null,
                new ListPanel(null, null, null, null, null,
                    false, true, false),
                null,
                null);

        // orderDataPack reads this screen's panel.chosenIndex to choose a record.
        menus[MENU_9] = new MenuItem(MENU_9, 1,
                Config.getConfigLine(19), false, true, false, true, true,
                "", Config.getConfigLine(20), 0, 3,
                new MenuPanel("", Config.getConfigLine(21),
                    null, null, null, false, true, false, true, false),
                null,
                null,
                null);

        menus[MENU_10] = new MenuItem(MENU_10, 1,
                Config.getConfigLine(24), false, true, false, false, false,
                "", Config.getConfigLine(25), 0, 1,
                new MenuPanel(Config.getConfigLine(26), "",
                    null, null, null, false, false, false, false, false),
                null,
                null,
                null);

        menus[MENU_11] = new MenuItem(MENU_11, 1,
                Config.getConfigLine(27), false, true, true, true, true,
                "", Config.getConfigLine(28), 0, 3,
                new MenuPanel("", Config.getConfigLine(29),
                    null, null, null, false, false, false, true, false),
                null,
                null,
                null);

        menus[MENU_12] = new MenuItem(MENU_12, 1,
                Config.getConfigLine(30), false, true, false, false, true,
                Config.getConfigLine(32), Config.getConfigLine(33), 24, 3,
                new MenuPanel(Config.getConfigLine(31), "",
                    null, null, null, false, false, true, false, false),
                null,
                null,
                null);

        menus[MENU_13] = new MenuItem(MENU_13, 1,
                Config.getConfigLine(34), false, true, false, false, false,
                Config.getConfigLine(35), "", 3, 0,
                new MenuPanel(Config.getConfigLine(36),
                    Config.getConfigLine(37),
                    null, null, null, false, false, false, true, false),
                null,
                null,
                null);

        menus[MENU_14] = new MenuItem(MENU_14, 1,
                Config.getConfigLine(38), false, true, false, false, false,
                "", Config.getConfigLine(39), 0, 8,
                new MenuPanel(Config.getConfigLine(40), "",
                    null, null, null, false, false, false, false, false),
                null,
                null,
                null);

        menus[MENU_15] = new MenuItem(MENU_15, 1,
                Config.getConfigLine(42), false, true, false, false, true,
                Config.getConfigLine(43), Config.getConfigLine(44), 2, 3,
                new MenuPanel(Config.getConfigLine(45), "",
                    null, null, null, false, false, false, false, false),
                null,
                null,
                null);

        menus[MENU_16] = new MenuItem(MENU_16, 1,
                Config.getConfigLine(46), false, true, false, false, false,
                Config.getConfigLine(47), "", 3, 0,
                new MenuPanel(Config.getConfigLine(48), "",
                    null, null, null, false, false, false, false, false),
                null,
                null,
                null);

        menus[MENU_17] = new MenuItem(MENU_17, 1,
                Config.getConfigLine(49), false, true, false, false, false,
                Config.getConfigLine(50), "", 3, 0,
                new MenuPanel(Config.getConfigLine(51), "",
                    null, null, null, false, false, false, false, false),
                null,
                null,
                null);

        menus[MENU_18] = new MenuItem(MENU_18, 1,
                Config.getConfigLine(52), false, true, false, false, false,
                Config.getConfigLine(53), "", 3, 0,
                new MenuPanel(Config.getConfigLine(54), "",
                    null, null, null, false, false, false, false, false),
                null,
                null,
                null);

        menus[MENU_19] = new MenuItem(MENU_19, 2,
                Config.getConfigLine(55), false, true, true, true, true,
                Config.getConfigLine(56), Config.getConfigLine(57), 0, 38,
                null,
                new ListPanel(null, null, null, null, null,
                    false, false, false),
                null,
                null);

        menus[MENU_20] = new MenuItem(MENU_20, 2,
                "", false, true, true, true, true,
                Config.getConfigLine(71), Config.getConfigLine(72), 0, 34,
                null,
                new ListPanel(null, null, null, null, null,
                    false, false, false),
                null,
                null);

        menus[MENU_21] = new MenuItem(MENU_21, 1,
                Config.getConfigLine(58), false, true, false, false, true,
                Config.getConfigLine(59), "", 34, 0,
                new MenuPanel(Config.getConfigLine(60), "",
                    null, null, null, false, false, false, false, false),
                null,
                null,
                null);

        menus[MENU_22] = new MenuItem(MENU_22, 1,
                Config.getConfigLine(64), false, true, false, false, true,
                Config.getConfigLine(65), "", 34, 0,
                new MenuPanel(Config.getConfigLine(66), "",
                    null, null, null, false, false, false, false, false),
                null,
                null,
                null);

        menus[MENU_23] = new MenuItem(MENU_23, 1,
                Config.getConfigLine(67), false, true, false, false, true,
                Config.getConfigLine(68), "", 34, 0,
                new MenuPanel(Config.getConfigLine(69), "",
                    null, null, null, false, false, false, false, false),
                null,
                null,
                null);

        menus[MENU_24] = new MenuItem(MENU_24, 1,
                Config.getConfigLine(73), false, true, false, false, true,
                Config.getConfigLine(74), "", 34, 0,
                new MenuPanel(Config.getConfigLine(75), "",
                    null, null, null, false, false, false, false, false),
                null,
                null,
                null);

        menus[MENU_25] = new MenuItem(MENU_25, 1,
                Config.getConfigLine(78), false, true, false, false, false,
                Config.getConfigLine(79), Config.getConfigLine(80), 40, 1,
                new MenuPanel(Config.getConfigLine(81), "",
                    null, null, null, false, false, false, false, false),
                null,
                null,
                null);

        menus[MENU_26] = new MenuItem(MENU_26, 1,
                Config.getConfigLine(95), false, true, false, false, false,
                Config.getConfigLine(96), Config.getConfigLine(97), 39, 1,
                new MenuPanel(Config.getConfigLine(98), "",
                    null, null, null, false, false, false, false, false),
                null,
                null,
                null);

        menus[MENU_27] = new MenuItem(MENU_27, 1,
                Config.getConfigLine(101), false, true, false, true, true,
                Config.getConfigLine(102), "", 42, 0,
                new MenuPanel("", "",
                    null, null, null, false, false, false, false, false),
                null,
                null,
                null);

        menus[MENU_28] = new MenuItem(MENU_28, 1,
                Config.getConfigLine(104), false, true, false, true, true,
                "", Config.getConfigLine(105), 0, 3,
                new MenuPanel(Config.getConfigLine(106), "",
                    null, null, null, false, false, false, false, true),
                null,
                null,
                null);
    }

    // ============================================================
    //  Static rendering helpers
    // ============================================================

    /**
     * Draw the background: optionally tiles the shade image, then
     * draws the image chosen by Stamina.cycleFrameValue() at the
     * canvas centre.
     */
    public static final void drawBackground(Graphics g, boolean flag)
    {
        if (flag) {
            // Tiles the shade image from the top-left, stepping by its own size. Its width and
            // height must both be above zero or the loops never end.
            for (int y = 0; y < Display2.canvasHeight; y += GameImages.shadeImage.getHeight()) {
                for (int x = 0; x < Display2.canvasWidth; x += GameImages.shadeImage.getWidth()) {
                    GameImages.drawAligned(g, GameImages.shadeImage,
                        x, y, 20);
                }
            }
        }

        // Drawn on every call, after the optional tiles.
        GameImages.drawAligned(g,
            GameImages.getItemImage(Stamina.cycleFrameValue()),
            Display2.canvasWidth / 2,
            Display2.canvasHeight / 2,
            4);
    }

    /**
     * Draw the plain splash background: filled grey with the first
     * page image at the centre.
     */
    public static final void drawSplash(Graphics g)
    {
        Display2.drawFilledRect(g, 0, 0,
            Display2.canvasWidth, Display2.canvasHeight,
            13421772); // 0x00CCCCCC

        GameImages.drawAligned(g,
            GameImages.getPageImage(0),
            Display2.canvasWidth / 2,
            Display2.canvasHeight / 2,
            4);
    }

    // ============================================================
    //  Paint rendering
    // ============================================================

    /**
     * Paint this screen's content onto the given graphics context.
     * Delegates to the appropriate panel/renderer based on kind.
     */
    public final void paint(Graphics g)
    {
        // reset clip to full screen for each painting
        ClipManager.resetClip(g);

        // Tabs and the title bar are exclusive. The footer and scrollbar are not drawn here.
        if (useTabs) {
            MenuController.drawTabs(g);
        } else {
            drawTitle(g);
        }

        // For kind 0 the background is painted after the title bar, so it covers the bar where
        // they overlap. A kind outside 0 to 3 paints only the header.
        switch (kind) {
            case 0:
                drawBackground(g, false);
                break;

            case 1:
                panel.paintAll(g);
                break;

            case 2:
                list.paint(g);
                break;

            case 3:
                grid.drawGrid(g);
                break;
        }
    }

    // ============================================================
    //  Rendering helpers
    // ============================================================

    /**
     * Draw the title bar at the top of the screen.
     * Uses the title image as background and renders the title text.
     */
    public final void drawTitle(Graphics g)
    {
        // Title background image (portrait vs landscape)
        int imgIndex = Display2.canvasWidth < Display2.canvasHeight ? 30 : 63;
        // Portrait uses image 30 and landscape uses image 63. The text is centred on topY,
        // which comes from image 2 or 56 instead.
        GameImages.drawAligned(g,
            GameImages.getItemImage(imgIndex),
            Display2.canvasWidth / 2, 0,
            3);

        // Title text
        TextRenderer.drawAlignedString(g, title,
            TextRenderer.headerFont,
            0xFFFFFF,
            Layout.padding,
            topY / 2,
            1);
    }

    /**
     * Draw the footer bar at the bottom of the screen.
     */
    public final void drawFooter(Graphics g)
    {
        // Footer background (solid black)
        Display2.drawFilledRect(g, 0,
            Display2.canvasHeight - footerHeight,
            Display2.canvasWidth, footerHeight, 0);

        // The black bar is always drawn, but its text is skipped while a list panel is blocked.
        // While MenuController.tabsFocused is set, its title and subtitle replace this screen's
        // footer texts.
        if (list == null || !list.isBlocked()) {
            // Left footer text — MenuController title while tabsFocused is set
            TextRenderer.drawAlignedString(g,
                MenuController.tabsFocused ? MenuController.title
                                        : hintText,
                TextRenderer.titleFont, 0xFFFFFF,
                Layout.padding,
                Display2.canvasHeight - footerHeight / 2,
                1);

            // Right footer text
            TextRenderer.drawAlignedString(g,
                MenuController.tabsFocused ? MenuController.subtitle
                                        : footerRight,
                TextRenderer.titleFont, 0xFFFFFF,
                Display2.canvasWidth - Layout.padding,
                Display2.canvasHeight - footerHeight / 2,
                7);
        }
    }

    /**
     * Draw a scrollbar on the right side of the panel.
     * Only drawn if Stamina.isScrollbarShown() is true and the content
     * exceeds the visible height.
     *
     * @param g      graphics context
     * @param total  total content height
     * @param offset current scroll offset
     * @param top    inset at the top and bottom of the scroll region
     */
    public final void drawScrollbar(Graphics g, int total, int offset, int top)
    {
        // total > listHeight keeps the divisor listHeight - total below zero, so offset is
        // expected to run from listHeight - total up to 0. Example: listHeight 200, top 5 and
        // total 400 give a region of 190 and a bar of 95. An offset of -100 puts the bar 95 * -100
        // / -200 = 47 below listTop + 5, and an offset of -200 puts its bottom at the region
        // end.
        if (total > listHeight && Stamina.isScrollbarShown()) {
            int scrollRegionH = listHeight - 2 * top;
            int scrollBarH = scrollRegionH * listHeight / total;
            int x = Display2.canvasWidth - Layout.scrollbarMargin
                    - Layout.scrollbarWidth;
            int y = listTop + top
                    + (scrollRegionH - scrollBarH) * offset
                      / (listHeight - total);

            // Clips to the bar so the last tile cannot spill below it. The clip is reset
            // afterwards.
            ClipManager.setClip(g, x, y,
                Layout.scrollbarWidth, scrollBarH);

            Image img = GameImages.getStatusImage();
            // With no status image nothing is drawn, but the clip is still reset.
            if (img != null) {
                for (int curY = y; curY < y + scrollBarH;
                     curY += img.getHeight()) {
                    GameImages.drawAligned(g, img, x, curY, 20);
                }
            }

            ClipManager.resetClip(g);
        }
    }

    // ============================================================
    //  Static query methods for screen navigation
    // ============================================================

    /** Returns true if the given screen/menu index is the current one */
    public static final boolean isCurrent(int index)
    {
        return index == currentScreen;
    }

    /** Returns the current MenuItem being displayed */
    public static final MenuItem currentItem()
    {
        // Throws if called before initItems fills screens, or if currentScreen is out of range.
        return menus[currentScreen];
    }

    /** Returns the previous MenuItem */
    public static final MenuItem previousItem()
    {
        return menus[previousScreen];
    }

    /**
     * Set the current screen to the given index.  For most changes
     * away from a screen with slidesOnLeave set, starts a transition whose
     * direction (1 or 0) depends on the pair of screens.
     */
    public static final void setCurrent(int newIndex)
    {
        // There is no transition when the index is unchanged, while the tabs have focus, when
        // leaving a screen without slidesOnLeave, for the listed pairs, or when entering MENU_25 or
        // MENU_26.
        if (newIndex != currentScreen) {
            if (!MenuController.tabsFocused && currentItem().slidesOnLeave
                && !(  currentScreen == MENU_9  && newIndex == MENU_0)
                && !(  currentScreen == MENU_12 && newIndex == MENU_0)
                && !(  currentScreen == MENU_15 && newIndex == MENU_0)
                && !(  currentScreen == MENU_4  && newIndex == MENU_1)
                && !(  currentScreen == MENU_19 && newIndex == MENU_21)
                && !(  currentScreen == MENU_19 && newIndex == MENU_22)
                && newIndex != MENU_26
                && newIndex != MENU_25)
            {
                // The listed pairs use direction 1; every other pair uses 0.
                if (!(  currentScreen == MENU_8  && newIndex == MENU_3)
                    && !(currentScreen == MENU_3  && newIndex == MENU_2)
                    && !(currentScreen == MENU_7  && newIndex == MENU_8)
                    && !(currentScreen == MENU_7  && newIndex == MENU_6)
                    && !(currentScreen == MENU_7  && newIndex == MENU_19)
                    && !(currentScreen == MENU_7  && newIndex == MENU_4)
                    && !(currentScreen == MENU_11 && newIndex == MENU_7)
                    && !(currentScreen == MENU_9  && newIndex == MENU_7)
                    && !(currentScreen == MENU_12 && newIndex == MENU_7)
                    && !(currentScreen == MENU_21 && newIndex == MENU_2)
                    && !(currentScreen == MENU_22 && newIndex == MENU_2)
                    && !(currentScreen == MENU_23 && newIndex == MENU_2)
                    && !(currentScreen == MENU_24 && newIndex == MENU_2)
                    && !(currentScreen == MENU_20 && newIndex == MENU_2)
                    && !(currentScreen == MENU_15 && newIndex == MENU_7)
                    && !(currentScreen == MENU_19 && newIndex == MENU_20)
                    && !(currentScreen == MENU_27 && newIndex == MENU_9)
                    && !(currentScreen == MENU_28 && newIndex == MENU_7))
                {
                    Stamina.startTransition(0);
                } else {
                    Stamina.startTransition(1);
                }
            }
        }

        // Runs even when the index is unchanged, so previousScreen then equals currentScreen.
        previousScreen = currentScreen;
        currentScreen  = newIndex;

        // The queue is re-sorted on every call, after currentScreen has its new value.
        TaskThread.sortQueue();
    }
}
