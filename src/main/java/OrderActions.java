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
        // The range is inclusive and ten wide: whatsHotLoaded 20 asks for 20 through 29.
        TaskThread thread = new TaskThread(3, 1,
                                           AppStoreUrls.whatsHotUrl(Item.whatsHotLoaded,
                                                                    Item.whatsHotLoaded + 10 - 1),
                                           0, null, null, 1);

        if (!Item.isWhatsHotAsked()) {
            Apps.logEvent("order whatsHot");
            Item.setWhatsHotAsked();
            thread.submit();
        }
    }

    /** Download the main categories' icons */
    public static final void orderCategoryIcons()
    {
        // iconState 0 means no image request has been made yet. It is set to 1 before submit, so
        // later calls skip items already requested. A null categories array throws here.
        for (int i = 0; i < MenuItem.categories.length; i++) {
            Item obj   = MenuItem.categories[i];
            TaskThread thread = new TaskThread(11, 0,
                                               AppStoreUrls.categoryImageUrl(obj),
                                               0, null, obj, 0);
            if (obj.iconState == 0) {
                obj.iconState = 1;
                thread.submit();
            }
        }
    }

    /** Download the search categories' icons */
    public static final void orderSearchCategoryIcons()
    {
        for (int i = 0; i < MenuItem.searchCategories.length; i++) {
            Item obj   = MenuItem.searchCategories[i];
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
        for (int i = 0; i < MenuItem.hotEntries.length; i++) {
            AppEntry obj   = MenuItem.hotEntries[i];

            if (i < 3) {
                TaskThread thread = new TaskThread(14, 0,
                                                   AppStoreUrls.bannerImageUrl(obj),
                                                   0, obj, null, 1);
                if (obj.hottestState == 0) {
                    obj.hottestState = 1;
                    thread.submit();
                }
            }

            TaskThread iconThread = new TaskThread(13, 0,
                                                AppStoreUrls.iconImageUrl(obj),
                                                0, obj, null, 1);
            if (obj.iconState == 0) {
                obj.iconState = 1;
                iconThread.submit();
            }
        }
    }

    /** Download the subcategories' icons */
    public static final void orderSubcategoryIcons()
    {
        // Only this list is null-checked; the other loops dereference their arrays directly.
        if (MenuItem.subcategories == null)
            return;

        for (int i = 0; i < MenuItem.subcategories.length; i++) {
            Item obj   = MenuItem.subcategories[i];
            TaskThread thread = new TaskThread(10, 0,
                                               AppStoreUrls.categoryImageUrl(obj),
                                               0, null, obj, 0);
            if (obj.iconState == 0) {
                obj.iconState = 1;
                thread.submit();
            }
        }
    }

    /** Download icons for the category's entries; the list kind travels with the request */
    public static final void orderContentIcons(int kind)
    {
        // kind is not a filter. Every entry is requested, and kind only travels with the request.
        for (int i = 0; i < MenuItem.categoryEntries.length; i++) {
            AppEntry obj   = MenuItem.categoryEntries[i];
            TaskThread thread = new TaskThread(12, 0,
                                               AppStoreUrls.iconImageUrl(obj),
                                               0, obj, null, kind);
            if (obj.iconState == 0) {
                obj.iconState = 1;
                thread.submit();
            }
        }
    }

    /** Order a category's subcategories */
    public static final void orderSubcategories(Item obj)
    {
        TaskThread thread;
        // setSubcategoriesAsked serves as the in-flight mark, so the item is not ordered again
        // until it is idle.
        if (Item.areSubcategoriesIdle(obj)) {
            thread = new TaskThread(1, 1,
                                    AppStoreUrls.categoryUrl(obj),
                                    0, null, obj, 0);
            Item.setSubcategoriesAsked(obj);
            thread.submit();
        }
    }

    /** Download the screen images of the current entry */
    public static final void orderScreenshots(AppEntry obj)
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
    public static final void orderVote()
    {
        // There is no in-flight guard, so every call sends another vote.
        new TaskThread(6, 4,
                       AppStoreUrls.addVoteUrl(AppEntry.current,
                                               MenuItem.voteStars),
                       0, null, null, 0).submit();
    }

    /** Order the data pack for the record chosen on screen MENU_9 */
    public static final void orderDataPack()
    {
        // Panel rows 0 and 1 have no record, so row 2 maps to EMPTY_RECORDS[0]. A chosen index
        // below 2 throws.
        new TaskThread(7, 3,
                       AppStoreUrls.addDataPackageUrl(
                               Record.EMPTY_RECORDS[MenuItem.menus[MenuItem.MENU_9]
                                                      .panel.chosenIndex - 2].recordId),
                       0, null, null, 0).submit();
    }

    /** Order the next page of category contents in the default order */
    public static final void orderDefaultPage()
    {
        // Each order marks its own flag (defaultPageState to freePageState), reads its own start
        // (defaultLoaded to freeLoaded) and tags the request 2 to 5. A start of 30 asks for 30
        // through 39.
        MenuItem.selectedSubcategory.defaultPageState = 1;

        int start = MenuItem.selectedSubcategory.defaultLoaded;
        String url = AppStoreUrls.categoryContentsUrl(
                MenuItem.selectedSubcategory, start, start + 10 - 1, 0, -1);

        new TaskThread(2, 1, url, 0, null, MenuItem.selectedSubcategory, 2).submit();
    }

    /** Order the next page of category contents sorted by name */
    public static final void orderAzPage()
    {
        MenuItem.selectedSubcategory.azPageState = 1;

        int start = MenuItem.selectedSubcategory.azLoaded;
        String url = AppStoreUrls.categoryContentsUrl(
                MenuItem.selectedSubcategory, start, start + 10 - 1, 1, -1);

        new TaskThread(2, 1, url, 0, null, MenuItem.selectedSubcategory, 3).submit();
    }

    /** Order the next page of category contents sorted by ranking */
    public static final void orderRankingPage()
    {
        MenuItem.selectedSubcategory.rankingPageState = 1;

        int start = MenuItem.selectedSubcategory.rankingLoaded;
        String url = AppStoreUrls.categoryContentsUrl(
                MenuItem.selectedSubcategory, start, start + 10 - 1, 2, -1);

        new TaskThread(2, 1, url, 0, null, MenuItem.selectedSubcategory, 4).submit();
    }

    /** Order the next page of the free category contents */
    public static final void orderFreePage()
    {
        MenuItem.selectedSubcategory.freePageState = 1;

        int start = MenuItem.selectedSubcategory.freeLoaded;
        // Unlike the three sorted orders, the order argument here is -1 and the price argument is
        // 0.
        String url = AppStoreUrls.categoryContentsUrl(
                MenuItem.selectedSubcategory, start, start + 10 - 1, -1, 0);

        new TaskThread(2, 1, url, 0, null, MenuItem.selectedSubcategory, 5).submit();
    }

    /** Order the categories that hold results for the search text */
    public static final void orderSearch(String query)
    {
        new TaskThread(18, 5,
                       AppStoreUrls.searchCategoriesUrl(query),
                       0, null, null, 0).submit();
    }

    /** Download icons for the search results */
    public static final void orderSearchResultIcons()
    {
        for (int i = 0; i < MenuItem.searchEntries.length; i++) {
            AppEntry obj   = MenuItem.searchEntries[i];
            TaskThread thread = new TaskThread(16, 0,
                                               AppStoreUrls.iconImageUrl(obj),
                                               0, obj, null, 6);
            if (obj.iconState == 0) {
                obj.iconState = 1;
                thread.submit();
            }
        }
    }

    /** Order a page of search results in the selected search category */
    public static final void orderSearchResults()
    {
        // Same ten-item window as the category pages, taken over selectedSearchCategory and the
        // search text.
        MenuItem.selectedSearchCategory.defaultPageState = 1;

        int start = MenuItem.selectedSearchCategory.defaultLoaded;
        String url = AppStoreUrls.searchUrl(MenuItem.selectedSearchCategory,
                                            AppEntry.searchText,
                                            start, start + 10 - 1);

        new TaskThread(19, 1, url, 0, null, MenuItem.selectedSearchCategory, 6).submit();
    }

    /** Download the icon image for the current entry, kept as the bought app's icon */
    public static final void orderBoughtIcon()
    {
        new TaskThread(20, 2,
                       AppStoreUrls.iconImageUrl(AppEntry.current),
                       0, AppEntry.current, null, 0).submit();
    }

    public static final void noOp()
    {
    }

    /** Download icons for the preinstalled entries, of kind 7 */
    public static final void orderPreinstalledIcons()
    {
        // Scans every entry on each call. Only kind 7 entries are fetched, each once because of
        // the iconState flag.
        for (int i = 0; i < AppEntry.entries.size(); i++) {
            AppEntry entry = (AppEntry) AppEntry.entries.elementAt(i);

            if (entry.kind == 7) {
                TaskThread thread = new TaskThread(23, 0,
                                                   AppStoreUrls.iconImageUrl(entry),
                                                   0, entry, null, 7);
                if (entry.iconState == 0) {
                    entry.iconState = 1;
                    thread.submit();
                }
            }
        }
    }
}
