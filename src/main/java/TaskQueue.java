/*
 * Loads each task's resource on its own thread and feeds the finished task into one static queue
 * shared by every instance. run fetches the bytes from task.url, marks the task pending when
 * nothing came back, and appends it. processQueue is called from elsewhere and takes only the head
 * task per call. It sends that task either to assignTask, which stores and parses the data by task
 * type and rebuilds the matching menus, or to runPendingStep, which picks a fallback by
 * failureStep. The head is removed only after its handler returns, so tasks are handled one at a
 * time in arrival order.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

class TaskQueue extends Thread {
    /**
     * Shared by all instances and appended to from each loader thread. It is created once in the
     * static initializer, so enqueue works before any TaskQueue exists.
     */
    private static Vector queue;
    private static boolean running = false;
    private static int lastIndex = -1;
    private static int counter = 0;
    /**
     * The single task this thread loads; run fills its data and pending fields before queueing it.
     */
    protected TaskThread task = null;
    public static boolean noticeShown = false;
    public static boolean onOperatorNetwork = false;
    
    /**
     * Only stores the task and sets the priority; loading begins when start() makes the thread
     * call run.
     */
    public TaskQueue(TaskThread t) {
        this.task = t;
        this.setPriority(Thread.MAX_PRIORITY);
    }

    /**
     * Tasks whose data loaded go to assignTask, which dispatches by type. A null load marks the
     * task pending, so processQueue sends it to runPendingStep, which dispatches by failureStep.
     * Either way the task is enqueued exactly once.
     */
    public final void run() {
        // A null result, whatever its cause, sends the task down the pending path below.
        this.task.data = ResourceLoader.load(this.task.url);
        if (this.task.data != null) {
            // pending is written on both paths, so its earlier value never decides the dispatch.
            this.task.pending = false;
            enqueue(this.task);
            return;
        }

        if (this.task.type == 21) {
            Apps.logEvent("assigned update");
        }
        this.task.pending = true;
        enqueue(this.task);
    }

    public static final void enqueue(TaskThread t) {
        queue.addElement(t);
    }

    /**
     * Handles at most one task per call, so a caller must call repeatedly to drain the queue; with
     * an empty queue it does nothing.
     */
    public static final void processQueue() {
        if (queue.size() > 0) {
            TaskThread t = (TaskThread) queue.elementAt(0);
            if (t.pending) {
                runPendingStep(t);
            } else {
                assignTask(t);
            }
            // Removal comes after dispatch, so the task is still the head while its handler runs.
            // If a handler throws, the removal is skipped and the same task is dispatched again on
            // the next call.
            queue.removeElementAt(0);
        }
    }

    /**
     * Most cases store the raw bytes through AppStorage, parse them with XmlResponseParser using a
     * kind number fixed per case, update loaded flags, rebuild the affected menus and set done.
     * Parse exceptions are caught and dropped, so the steps after a parse still run on bad data.
     * The method is synchronized on the class, as is runPendingStep, so the two never run at the
     * same time.
     */
    public static final synchronized void assignTask(TaskThread t) {
        switch(t.type) {
        case 20:
            // The bought icon is stored under the current entry's uid as a string and is also kept
            // in AppEntry.payload.
            AppStorage.saveBoughtIcon(String.valueOf(AppEntry.current.uid), t.data);
            AppEntry.payload = t.data;
            t.done = true;
            break;

        case 6:
            try {
                // The vote response is parsed but not saved.
                XmlResponseParser.parse(8, t.data, 0);
            } catch (Exception ignored) {}

            t.done = true;
            // After an accepted vote, the entry keeps the user's vote, its vote count goes up by
            // one and MenuItem.voteStars is added to its vote sum. Otherwise the flow shows the
            // failure.
            if (AppEntry.loaded) {
                AppEntry.current.userVote = 1;
                AppEntry.current.voteCount++;
                AppEntry.current.voteSum += MenuItem.voteStars;
                MenuBuilder.updateDetailView();
                MenuItem.setCurrent(MenuItem.MENU_16);
                break;
            }
            MenuItem.setCurrent(MenuItem.MENU_17);
            break;
            
        case 14:
            // The bytes are stored even when they do not decode as an image. hottestState and the
            // icon change only when decoding succeeds.
            AppStorage.saveContentHottest(t.target, t.data);
            Image bannerImage = TextUtils.createImage(t.data);
            if (bannerImage != null) {
                // hottestIcon ends up with item image 20 overlaid twice: once on this line and
                // again in the assignment two lines below.
                bannerImage = GameImages.overlayImage(bannerImage, GameImages.getItemImage(20));
                // State 2 is written only after a successful decode, the same value the other icon
                // cases set.
                t.target.hottestState = 2;
                t.target.hottestIcon = GameImages.overlayImage(bannerImage, GameImages.getItemImage(20));
            }

            t.done = true;
            break;

        case 12:
        case 13:
            // Types 12 and 13 share this path and write into the target entry's icon, overlaying
            // item image 19 rather than the 20 used for the hottest banner.
            AppStorage.saveContentIcon(t.target, t.data);
            Image contentIcon = TextUtils.createImage(t.data);
            if (contentIcon != null) {
                contentIcon = GameImages.overlayImage(contentIcon, GameImages.getItemImage(19));
                t.target.iconState = 2;
                t.target.icon = GameImages.overlayImage(contentIcon, GameImages.getItemImage(19));
                MenuBuilder.refreshAll();
            }

            t.done = true;
            break;

        case 10:
            // On a successful decode the category, subcategory and search category images are all
            // refreshed, the same three refreshes used by types 11 and 17.
            AppStorage.saveCategoryIcon(t.category, t.data);
            Image subcategoryIcon = TextUtils.createImage(t.data);
            if (subcategoryIcon != null) {
                subcategoryIcon = GameImages.overlayImage(subcategoryIcon, GameImages.getItemImage(19));
                t.category.iconState = 2;
                t.category.icon = GameImages.overlayImage(subcategoryIcon, GameImages.getItemImage(19));
                MenuBuilder.refreshCategoryImages();
                MenuBuilder.refreshSubcategoryImages();
                MenuBuilder.refreshSearchCategoryImages();
            }

            t.done = true;
            break;

        case 7:
            // Sets the type of every entry in AppEntry.entries to 0 before command 18 runs; this
            // type neither stores nor parses its data.
            for (int i = 0; i < AppEntry.entries.size(); i++) {
                ((AppEntry) AppEntry.entries.elementAt(i)).type = 0;
            }
            ActionDispatcher.runCommand(18);
            t.done = true;
            break;
            
        case 24:
            // Types 24 and 25 each set a different FileStore flag, busy here and ready for 25, and
            // each marks its own Item loaded flag before the installed list is rebuilt.
            AppStorage.saveEmbedded(t.data);
            Item.setEmbeddedLoaded();
            FileStore.setBusy(true);
            MenuBuilder.buildInstalledList();
            t.done = true;
            break;
            
        case 25:
            AppStorage.saveShortcuts(t.data);
            Item.setShortcutsLoaded();
            FileStore.setReady(true);
            MenuBuilder.buildInstalledList();
            t.done = true;
            break;
            
        case 0:
            // The raw bytes are saved before parsing, so the stored copy exists even when parsing
            // throws.
            AppStorage.saveMainCategories(t.data);

            try {
                XmlResponseParser.parse(0, t.data, 0);
            } catch (Exception ignored) {}

            Apps.logEvent("assigned mainCats");
            Item.setCategoriesLoaded();

            // The category list is built and its icons ordered only after setCategoriesLoaded, in
            // that order.
            MenuBuilder.buildCategoryList();
            OrderActions.orderCategoryIcons();

            t.done = true;
            break;

        case 1:
            // Saved for this category, then parsed with kind 1, and that same category is marked
            // as having its subcategories loaded.
            AppStorage.saveMainCategory(t.category, t.data);

            try {
                XmlResponseParser.parse(1, t.data, 0);
            } catch (Exception ignored) {}

            Item.setSubcategoriesLoaded(t.category);
            MenuBuilder.buildSubcategoryList();
            OrderActions.orderSubcategoryIcons();

            t.done = true;
            break;
            
        case 2:
             {
                try {
                    // Parsed before the save below, with listKind passed through as the third
                    // argument.
                    XmlResponseParser.parse(2, t.data, t.listKind);
                } catch (Exception ignored) {}

                // listKind 2 to 5 picks which of the four category-content lists is saved. Each
                // sets its page state to 2 and adds 10 to its loaded count. Any other value skips
                // the save, but the list is still rebuilt below.
                switch (t.listKind) {
                    case 2:
                        AppStorage.saveCategoryContent(t.category, t.listKind, t.data);
                        t.category.defaultPageState = 2;
                        t.category.defaultLoaded += 10;
                        break;
                    case 3:
                        AppStorage.saveCategoryContent(t.category, t.listKind, t.data);
                        t.category.azPageState = 2;
                        t.category.azLoaded += 10;
                        break;
                    case 4:
                        AppStorage.saveCategoryContent(t.category, t.listKind, t.data);
                        t.category.rankingPageState = 2;
                        t.category.rankingLoaded += 10;
                        break;
                    case 5:
                        AppStorage.saveCategoryContent(t.category, t.listKind, t.data);
                        t.category.freePageState = 2;
                        t.category.freeLoaded += 10;
                        break;
                }

                // The selection is saved before the rebuild and restored afterwards, clamped to
                // the new list. For example, prevSelection 12 with 8 labels after the rebuild
                // gives 7, and with no labels the index becomes -1.
                int prevSelection = MenuItem.menus[MenuItem.MENU_8].list.selectedIndex;
                MenuBuilder.buildContentList(t.listKind);

                if (prevSelection < MenuItem.menus[MenuItem.MENU_8].list.labels.length)
                    MenuItem.menus[MenuItem.MENU_8].list.selectedIndex = prevSelection;
                else
                    MenuItem.menus[MenuItem.MENU_8].list.selectedIndex = MenuItem.menus[MenuItem.MENU_8].list.labels.length - 1;

                OrderActions.orderContentIcons(t.listKind);
                MenuItem.menus[MenuItem.MENU_8].list.buildSelectedTicker();

                t.done = true;
            } break;

        case 3:
             {
                try {
                    // Unlike most types, whatsHot is parsed first and saved after, with a fixed
                    // third argument of 1.
                    XmlResponseParser.parse(3, t.data, 1);
                } catch (Exception ignored) {}

                AppStorage.saveSpecialContents(t.data);
                Apps.logEvent("assigned whatsHot");

                Item.setWhatsHotLoaded();
                // Every whatsHot assignment raises whatsHotLoaded by 10.
                Item.whatsHotLoaded += 10;

                // The same save-and-clamp of the selection as for the content list, applied to the
                // whatsHot menu.
                int prevSelection = MenuItem.menus[MenuItem.MENU_6].list.selectedIndex;
                MenuBuilder.buildWhatsHotList();

                if (prevSelection < MenuItem.menus[MenuItem.MENU_6].list.labels.length)
                    MenuItem.menus[MenuItem.MENU_6].list.selectedIndex = prevSelection;
                else
                    MenuItem.menus[MenuItem.MENU_6].list.selectedIndex = MenuItem.menus[MenuItem.MENU_6].list.labels.length - 1;

                OrderActions.orderBanners();
                MenuItem.menus[MenuItem.MENU_6].list.buildSelectedTicker();

                t.done = true;
            } break;

        case 16:
        case 23:
            // Types 16 and 23 take the same path as 12 and 13: store, decode, overlay item image
            // 19 and refresh all menus.
            AppStorage.saveContentIcon(t.target, t.data);
            Image entryIcon = TextUtils.createImage(t.data);
            if (entryIcon != null) {
                entryIcon = GameImages.overlayImage(entryIcon, GameImages.getItemImage(19));
                t.target.iconState = 2;
                t.target.icon = GameImages.overlayImage(entryIcon, GameImages.getItemImage(19));
                MenuBuilder.refreshAll();
            }

            t.done = true;
            break;
            
        case 8:
             {
                // Saved before parsing with kind 4; no menu is rebuilt for data packages.
                AppStorage.saveDataPackages(t.data);

                try {
                    XmlResponseParser.parse(4, t.data, 0);
                } catch (Exception ignored) {}

                Apps.logEvent("assigned dataPacks");
                Item.setDataPacksLoaded();
                t.done = true;
            } break;

        case 9:
             {
                // Texts follow the same save-then-parse order with kind 5 and only set the texts
                // flag.
                AppStorage.saveTexts(t.data);

                try {
                    XmlResponseParser.parse(5, t.data, 0);
                } catch (Exception ignored) {}

                Apps.logEvent("assigned texts");
                Item.setTextsLoaded();
                t.done = true;
            } break;
            
        case 15:
            // t.param is the screenshot slot and must be a valid index into both screenshots and
            // screenshotStates. Only a decoded image fills the slot and sets its state to 2.
            AppStorage.saveContentScreenshot(t.target, t.param, t.data);
            Image screenshot = TextUtils.createImage(t.data);
            if (screenshot != null) {
                t.target.screenshots[t.param] = screenshot;
                t.target.screenshotStates[t.param] = 2;
                MenuBuilder.updateScreenshots();
            }
            t.done = true;
            break;

        case 11:
            // Type 11 repeats the type 10 path for a category icon.
            AppStorage.saveCategoryIcon(t.category, t.data);
            Image categoryIcon = TextUtils.createImage(t.data);
            if (categoryIcon != null) {
                categoryIcon = GameImages.overlayImage(categoryIcon, GameImages.getItemImage(19));
                t.category.iconState = 2;
                t.category.icon = GameImages.overlayImage(categoryIcon, GameImages.getItemImage(19));
                MenuBuilder.refreshCategoryImages();
                MenuBuilder.refreshSubcategoryImages();
                MenuBuilder.refreshSearchCategoryImages();
            }
            t.done = true;
            break;
            
        case 18:
            try {
                // Search categories are parsed but not stored, and the check below reads the
                // results from Item.items.
                XmlResponseParser.parse(6, t.data, 0);
            } catch (Exception ignored) {}

            // One item of kind 2 is enough to open the search category list. With none, the flow
            // returns to the main screen.
            boolean hasSearchCategories = false;
            for (int i = 0; i < Item.items.size(); i++) {
                if (((Item)Item.items.elementAt(i)).kind == 2)
                    hasSearchCategories = true;
            }

            if (hasSearchCategories) {
                Item.setSearchLoaded();
                MenuBuilder.buildSearchCategoryList();
                OrderActions.orderSearchCategoryIcons();
            } else {
                // Even with no search category the task still ends done.
                MenuItem.setCurrent(MenuItem.MENU_2);
            }

            t.done = true;
            break;
            
        case 19:
            try {
                // Parsed with kind 7 and third argument 6; the results are not stored.
                XmlResponseParser.parse(7, t.data, 6);
            } catch (Exception ignored) {}

            // MenuItem.selectedSearchCategory is this task's category.
            MenuItem.selectedSearchCategory.defaultPageState = 2;
            MenuItem.selectedSearchCategory.defaultLoaded += 10;

            // The same save-and-clamp of the selection, this time for the search result menu.
            int saved = MenuItem.menus[MenuItem.MENU_19].list.selectedIndex;
            MenuBuilder.buildSearchResultList();

            if (saved < MenuItem.menus[MenuItem.MENU_19].list.labels.length)
                MenuItem.menus[MenuItem.MENU_19].list.selectedIndex = saved;
            else
                MenuItem.menus[MenuItem.MENU_19].list.selectedIndex = MenuItem.menus[MenuItem.MENU_19].list.labels.length - 1;

            OrderActions.orderSearchResultIcons();
            MenuItem.menus[MenuItem.MENU_19].list.buildSelectedTicker();

            t.done = true;
            break;

        case 17:
            // Type 17 repeats the category icon path of types 10 and 11.
            AppStorage.saveCategoryIcon(t.category, t.data);
            Image searchCategoryIcon = TextUtils.createImage(t.data);
            if (searchCategoryIcon != null) {
                searchCategoryIcon = GameImages.overlayImage(searchCategoryIcon, GameImages.getItemImage(19));
                t.category.iconState = 2;
                t.category.icon = GameImages.overlayImage(searchCategoryIcon, GameImages.getItemImage(19));
                MenuBuilder.refreshCategoryImages();
                MenuBuilder.refreshSubcategoryImages();
                MenuBuilder.refreshSearchCategoryImages();
            }

            t.done = true;
            break;
            
        case 22:
            // Stored before parsing with kind 9 and third argument 7.
            AppStorage.savePreinstalled(t.data);

            try {
                XmlResponseParser.parse(9, t.data, 7);
            } catch (Exception ignored) {}

            Apps.logEvent("assigned preinstalled");
            Item.setPreinstalledLoaded();

            // FileStore is reset before the installed list is rebuilt and its icons ordered.
            FileStore.reset();
            MenuBuilder.buildInstalledList();
            OrderActions.orderPreinstalledIcons();

            t.done = true;
            break;
            
        case 27:
            // Only marks the task done; its data is neither stored nor parsed.
            t.done = true;
            break;
            
        // Type 21 never sets done. It clears TaskThread's queue, not this class's queue, and takes
        // the focus off the tabs.
        case 21:
            Item.setUpdateCheckLoaded();
            TaskThread.clearQueue();
            MenuController.tabsFocused = false;
            MenuItem.setCurrent(MenuItem.MENU_26);
            break;

        case 26:
            // file name after the last '/' of the URL
            String productSlug = t.url.substring(t.url.lastIndexOf('/') + 1);
            // With no '/' in the URL, lastIndexOf gives -1, so the whole URL becomes the slug.
            AppStorage.saveProductIcon(productSlug, t.data);
            // Unlike the other icon types, these bytes are not decoded; they are only stored and
            // the menus refreshed.
            MenuBuilder.refreshAll();
            t.done = true;
            break;

        // An unknown type leaves done unset and changes nothing.
        default:
            break;
        }
    }
    
    /**
     * Fallback for tasks whose resource did not load, chosen by failureStep. Steps 0 and 1 leave
     * done unset. Step 0 hands the task back through retry(false).
     */
    public static final synchronized void runPendingStep(TaskThread t) {
        switch(t.failureStep) {
        case 0:
            // retry receives false; what that means is decided in TaskThread.
            t.retry(false);
            break;
            
        case 1:
            // The guard keeps a repeat call from overwriting the saved tab and tabsFocused flag
            // with values taken while the retry screen is already showing.
            if (!MenuItem.isCurrent(MenuItem.MENU_25)) {
                // Records the screen and tab focus to return to, then switches to the retry screen
                // with the tabs unfocused.
                MenuItem.resumeScreen = MenuItem.currentItem().id;
                MenuItem.savedTabsFocused = MenuController.tabsFocused;
                MenuController.tabsFocused = false;
                MenuItem.setCurrent(MenuItem.MENU_25);
            }
            break;

        case 2:
            // Shows MENU_18 and ends the task.
            MenuItem.setCurrent(MenuItem.MENU_18);
            t.done = true;
            break;

        case 3:
            t.done = true;
            // done is set before command 18 runs.
            ActionDispatcher.runCommand(18);
            break;

        case 4:
            // Shows the same MENU_17 screen that a rejected vote shows in assignTask type 6.
            MenuItem.setCurrent(MenuItem.MENU_17);
            t.done = true;
            break;
            
        case 5:
            ActionDispatcher.runCommand(35);
            t.done = true;
            break;
            
        case 6:
            // Marks the update check as loaded even though the load failed. Unlike assignTask type
            // 21, this sets done and touches neither queue nor the screen.
            Item.setUpdateCheckLoaded();
            t.done = true;
            break;
            
        case 7:
            // Ends the task with no other action.
            t.done = true;
            break;
            
        // Any other failureStep leaves done unset.
        default:
            break;
        }
    }
    
    static {
        // Runs once when the class loads.
        queue  = new Vector();
    }
}
