// ============================================================
//  OrderActions.java  –  Network request action methods
//
//  Static methods that create and submit TaskThread requests
//  to download content from the app store server.
// ============================================================

class OrderActions
{
    /** Request app update information from the server */
    public static final void orderUpdate()
    {
        // The request is built on every call but only submitted when the track is idle. The track
        // is marked before submit, so a second call cannot queue a duplicate.
        TaskThread thread = new TaskThread(21, 6, AppStoreUrls.updateCheckUrl(),
                                           0, null, null, 0);

        if (Item.isUpdateCheckIdle()) {
            Apps.logEvent("order update");
            Item.setUpdateCheckAsked();
            thread.submit();
        }
    }

    /** Request the data-pack list from the server */
    public static final void orderDataPacks()
    {
        TaskThread thread = new TaskThread(8, 1, AppStoreUrls.dataPackagesUrl(),
                                           0, null, null, 0);

        // Same guard pattern as orderUpdate. Each list has its own state flag.
        if (Item.isDataPacksIdle()) {
            Apps.logEvent("order dataPacks");
            Item.setDataPacksAsked();
            thread.submit();
        }
    }

    /** Request text strings from the server */
    public static final void orderTexts()
    {
        TaskThread thread = new TaskThread(9, 1, AppStoreUrls.textUrl(),
                                           0, null, null, 0);

        if (Item.isTextsIdle()) {
            Apps.logEvent("order texts");
            Item.setTextsAsked();
            thread.submit();
        }
    }

    /** Request the main categories from the server */
    public static final void orderMainCats()
    {
        TaskThread thread = new TaskThread(0, 1, AppStoreUrls.categoriesUrl(),
                                           0, null, null, 0);

        if (Item.isCategoriesIdle()) {
            Apps.logEvent("order mainCats");
            Item.setCategoriesAsked();
            thread.submit();
        }
    }

    /** Request the "what's hot" list (paginated, 10 per page) */
    public static final void orderWhatsHot()
    {
        // The range is inclusive and ten wide: sortOrder 20 asks for 20 through 29.
        TaskThread thread = new TaskThread(3, 1,
                                           AppStoreUrls.whatsHotUrl(Item.sortOrder,
                                                                    Item.sortOrder + 10 - 1),
                                           0, null, null, 1);

        if (!Item.isWhatsHotAsked()) {
            Apps.logEvent("order whatsHot");
            Item.setWhatsHotAsked();
            thread.submit();
        }
    }

    /** Download images for pending items */
    public static final void orderPendingItems()
    {
        // hits 0 means no image request has been made yet. It is set to 1 before submit, so later
        // calls skip items already requested. A null pendingItems array throws here.
        for (int i = 0; i < MenuItem.totalItems.length; i++) {
            Item obj   = MenuItem.totalItems[i];
            TaskThread thread = new TaskThread(11, 0,
                                               AppStoreUrls.categoryImageUrl(obj),
                                               0, null, obj, 0);
            if (obj.iconState == 0) {
                obj.iconState = 1;
                thread.submit();
            }
        }
    }

    /** Download images for selected items */
    public static final void orderSelectedItems()
    {
        for (int i = 0; i < MenuItem.extraItems.length; i++) {
            Item obj   = MenuItem.extraItems[i];
            TaskThread thread = new TaskThread(17, 0,
                                               AppStoreUrls.categoryImageUrl(obj),
                                               0, null, obj, 0);
            if (obj.iconState == 0) {
                obj.iconState = 1;
                thread.submit();
            }
        }
    }

    /** Download banner images (first three entries) and icons for all banner entries */
    public static final void orderBanners()
    {
        // Only the first three banners fetch a banner image, guarded by hottestState. Every banner
        // fetches an icon, guarded separately by iconState.
        for (int i = 0; i < MenuItem.listEntries.length; i++) {
            AppEntry obj   = MenuItem.listEntries[i];

            if (i < 3) {
                TaskThread thread = new TaskThread(14, 0,
                                                   AppStoreUrls.bannerImageUrl(obj),
                                                   0, obj, null, 1);
                if (obj.hottestState == 0) {
                    obj.hottestState = 1;
                    thread.submit();
                }
            }

            TaskThread thread1 = new TaskThread(13, 0,
                                                AppStoreUrls.iconImageUrl(obj),
                                                0, obj, null, 1);
            if (obj.iconState == 0) {
                obj.iconState = 1;
                thread1.submit();
            }
        }
    }

    /** Download images for optional items */
    public static final void orderOptionalItems()
    {
        // Only this list is null-checked; the other loops dereference their arrays directly.
        if (MenuItem.selectedItemsSectionItems == null)
            return;

        for (int i = 0; i < MenuItem.selectedItemsSectionItems.length; i++) {
            Item obj   = MenuItem.selectedItemsSectionItems[i];
            TaskThread thread = new TaskThread(10, 0,
                                               AppStoreUrls.categoryImageUrl(obj),
                                               0, null, obj, 0);
            if (obj.iconState == 0) {
                obj.iconState = 1;
                thread.submit();
            }
        }
    }

    /** Download icons for the optional entries with the given kind */
    public static final void orderCategory(int kind)
    {
        // kind is not a filter. Every entry is requested, and kind only travels with the request.
        for (int i = 0; i < MenuItem.groupEntries.length; i++) {
            AppEntry obj   = MenuItem.groupEntries[i];
            TaskThread thread = new TaskThread(12, 0,
                                               AppStoreUrls.iconImageUrl(obj),
                                               0, obj, null, kind);
            if (obj.iconState == 0) {
                obj.iconState = 1;
                thread.submit();
            }
        }
    }

    /** Order a single item's data */
    public static final void orderItem(Item obj)
    {
        TaskThread thread;
        // setSubcategoriesAsked serves as the in-flight mark, so the item is not ordered again until it
        // is idle.
        if (Item.areSubcategoriesIdle(obj)) {
            thread = new TaskThread(1, 1,
                                    AppStoreUrls.categoryUrl(obj),
                                    0, null, obj, 0);
            Item.setSubcategoriesAsked(obj);
            thread.submit();
        }
    }

    /** Download the screen images of the current entry */
    public static final void orderGroup(AppEntry obj)
    {
        // The URLs, screenshot count and states come from AppEntry.current, while the request
        // carries obj and obj.kind. screenshotStates must hold at least screenshotCount slots.
        for (int i = 0; i < AppEntry.current.screenshotCount; i++) {
            TaskThread thread = new TaskThread(15, 0,
                                               AppStoreUrls.screenImageUrl(AppEntry.current, i),
                                               i, obj, null, obj.kind);
            if (AppEntry.current.screenshotStates[i] == 0) {
                AppEntry.current.screenshotStates[i] = 1;
                thread.submit();
            }
        }
    }

    /** Submit a vote request for the current entry */
    public static final void orderPrimaryLinks()
    {
        // There is no in-flight guard, so every call sends another vote.
        new TaskThread(6, 4,
                       AppStoreUrls.addVoteUrl(AppEntry.current,
                                               MenuItem.voteStars),
                       0, null, null, 0).submit();
    }

    /** Order content for the record chosen on screen MENU_9 */
    public static final void orderTypeLink()
    {
        // Panel rows 0 and 1 have no record, so row 2 maps to EMPTY_RECORDS[0]. A chosen index
        // below 2 throws.
        new TaskThread(7, 3,
                       AppStoreUrls.addDataPackageUrl(
                               Record.EMPTY_RECORDS[MenuItem.menus[MenuItem.MENU_9]
                                                      .panel.chosenIndex - 2].recordId),
                       0, null, null, 0).submit();
    }

    /** Order the first page of category contents */
    public static final void orderFirstPage()
    {
        // Each page marks its own flag (defaultPageState to freePageState), reads its own start
        // (defaultLoaded to freeLoaded) and tags the request 2 to 5. A start of 30 asks for 30 through 39.
        MenuItem.pageItem.defaultPageState = 1;

        Object obj = null;
        int score = MenuItem.pageItem.defaultLoaded;
        String url = AppStoreUrls.categoryContentsUrl(
                MenuItem.pageItem, score, score + 10 - 1, 0, -1);

        new TaskThread(2, 1, url, 0, null, MenuItem.pageItem, 2).submit();
    }

    /** Order the second page of category contents */
    public static final void orderSecondPage()
    {
        MenuItem.pageItem.azPageState = 1;

        Object  obj = null;
        int score = MenuItem.pageItem.azLoaded;
        String url = AppStoreUrls.categoryContentsUrl(
                MenuItem.pageItem, score, score + 10 - 1, 1, -1);

        new TaskThread(2, 1, url, 0, null, MenuItem.pageItem, 3).submit();
    }

    /** Order the third page of category contents */
    public static final void orderThirdPage()
    {
        MenuItem.pageItem.rankingPageState = 1;

        Object  obj = null;
        int score = MenuItem.pageItem.rankingLoaded;
        String url = AppStoreUrls.categoryContentsUrl(
                MenuItem.pageItem, score, score + 10 - 1, 2, -1);

        new TaskThread(2, 1, url, 0, null, MenuItem.pageItem, 4).submit();
    }

    /** Order the fourth page of category contents */
    public static final void orderFourthPage()
    {
        MenuItem.pageItem.freePageState = 1;

        Object  obj = null;
        int score = MenuItem.pageItem.freeLoaded;
        // Unlike the first three pages, the page argument here is -1 and the last argument is 0.
        String url = AppStoreUrls.categoryContentsUrl(
                MenuItem.pageItem, score, score + 10 - 1, -1, 0);

        new TaskThread(2, 1, url, 0, null, MenuItem.pageItem, 5).submit();
    }

    /** Order search results */
    public static final void orderSearch(String query)
    {
        new TaskThread(18, 5,
                       AppStoreUrls.searchCategoriesUrl(query),
                       0, null, null, 0).submit();
    }

    /** Download icons for carousel entries */
    public static final void orderCarousel()
    {
        for (int i = 0; i < MenuItem.subEntries.length; i++) {
            AppEntry obj   = MenuItem.subEntries[i];
            TaskThread thread = new TaskThread(16, 0,
                                               AppStoreUrls.iconImageUrl(obj),
                                               0, obj, null, 6);
            if (obj.iconState == 0) {
                obj.iconState = 1;
                thread.submit();
            }
        }
    }

    /** Order a page of search results for the search item */
    public static final void orderDetail()
    {
        // Same ten-item window as the category pages, taken over searchItem and the active name.
        MenuItem.searchItem.defaultPageState = 1;

        Object  obj = null;
        int score = MenuItem.searchItem.defaultLoaded;
        String url = AppStoreUrls.searchUrl(MenuItem.searchItem,
                                            AppEntry.searchText,
                                            score, score + 10 - 1);

        new TaskThread(19, 1, url, 0, null, MenuItem.searchItem, 6).submit();
    }

    /** Download the icon image for the current entry */
    public static final void orderHeader()
    {
        new TaskThread(20, 2,
                       AppStoreUrls.iconImageUrl(AppEntry.current),
                       0, AppEntry.current, null, 0).submit();
    }

    public static final void noOp()
    {
    }

    /** Download icons for entries of kind 7 */
    public static final void orderFavourites()
    {
        // Scans every entry on each call. Only kind 7 entries are fetched, each once because of
        // the iconState flag.
        for (int i = 0; i < AppEntry.entries.size(); i++) {
            AppEntry obj2 = (AppEntry) AppEntry.entries.elementAt(i);

            if (obj2.kind == 7) {
                TaskThread thread = new TaskThread(23, 0,
                                                   AppStoreUrls.iconImageUrl(obj2),
                                                   0, obj2, null, 7);
                if (obj2.iconState == 0) {
                    obj2.iconState = 1;
                    thread.submit();
                }
            }
        }
    }
}
