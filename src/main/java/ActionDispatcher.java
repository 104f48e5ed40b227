/**
 * Turns integer command codes from menus, panels and timers into screen changes and network
 * orders. runCommand is the single entry point. Each case reads or sets the static selection state
 * held in MenuItem, AppEntry and Item, asks MenuBuilder to rebuild lists or text, asks
 * OrderActions to queue requests, and picks the next screen through MenuItem.setCurrent. Some
 * cases call runCommand again: cases 13 to 16 reach the page requests of cases 26 to 29, case 30
 * reaches 25, and case 37 reaches 36. openUrl hands an address to the platform and can end the
 * application.
 */
class ActionDispatcher extends Thread
{
	/**
	 * Codes without a case here, such as 20 or anything above 47, fall to default and do nothing.
	 * Callers get no sign of whether a code was handled.
	 */
	public static final void runCommand(int code)
    {		
        switch (code)
        {
        case 1:
            Apps.instance.destroyApp(false);
            break;
        case 2:
            // The description text is built before screen 9 becomes current, so the screen shows
            // the entry selected now. Case 17 does the same before it chooses between screens 15
            // and 9.
            MenuBuilder.buildDescriptionText();
            MenuItem.setCurrent(MenuItem.MENU_9);
            break;
        case 3:
            MenuItem.setCurrent(MenuItem.MENU_7);
            break;
        case 4:
            MenuController.tabsFocused = true;
            break;
        case 5:
            MenuItem.setCurrent(MenuItem.MENU_2);
            break;
        case 6:
            MenuItem.setCurrent(MenuItem.MENU_3);
            // The ticker is built after the switch to screen 3, for the row currently selected in
            // its list.
            MenuItem.menus[MenuItem.MENU_3].list.buildSelectedTicker();
            break;
        case 7:
            // The index is screen 2's list selectedIndex, so it must point into categories.
            MenuItem.selectedCategory = MenuItem.categories[MenuItem.menus[MenuItem.MENU_2].list.selectedIndex];
            // The subcategory order goes out before the list is built. The list build and the icon
            // order below run whether or not the subcategories are loaded yet.
            OrderActions.orderSubcategories(MenuItem.selectedCategory);
            // The subcategory list is rebuilt only for a category whose subcategories are loaded.
            if (Item.areSubcategoriesLoaded(MenuItem.selectedCategory))
            {
                MenuItem.menus[MenuItem.MENU_3].list.buildSelectedTicker();
            }
            MenuBuilder.buildSubcategoryList();   
            OrderActions.orderSubcategoryIcons();
            MenuItem.setCurrent(MenuItem.MENU_3);
            break;
        case 8:
        	// An empty grid shows the empty notice instead of the my apps grid. Case 30 routes
        	// the same way.
        	if (MenuItem.menus[MenuItem.MENU_4].grid.empty)
        	{
        		MenuItem.setCurrent(MenuItem.MENU_5);
        	}
        	else
        	{
        		MenuItem.setCurrent(MenuItem.MENU_4);
        	}
            break;
        case 9:
            // Returns to the list that opened the detail view, chosen by currentKind as cases 10,
            // 11, 12 and 47 set it: 0 goes to screen 6, 1 to screen 8, 2 to screen 19 and 3 to the
            // grid of screen 4. Any other kind leaves the current screen in place.
            switch (AppEntry.currentKind)
            {
                case 0:
                    MenuItem.setCurrent(MenuItem.MENU_6);
                    MenuItem.menus[MenuItem.MENU_6].list.buildSelectedTicker();
                    break;
                case 1:
                    MenuItem.setCurrent(MenuItem.MENU_8);
                    MenuItem.menus[MenuItem.MENU_8].list.buildSelectedTicker();
                    break;
                case 2:
                    MenuItem.setCurrent(MenuItem.MENU_19);
                    MenuItem.menus[MenuItem.MENU_19].list.buildSelectedTicker();
                    break;
                case 3:
                    MenuItem.setCurrent(MenuItem.MENU_4);
                    MenuItem.menus[MenuItem.MENU_4].grid.buildSelectedTicker();
                    break;
            }
            break;
        case 10:
            // currentKind is set before the detail view is updated and shown, and case 9 later
            // reads it to pick screen 6 as the way back.
            AppEntry.currentKind = 0;
            MenuBuilder.updateDetailView();
            MenuItem.setCurrent(MenuItem.MENU_7);
            break;
        case 11:
            AppEntry.currentKind = 1;
            MenuBuilder.updateDetailView();
            MenuItem.setCurrent(MenuItem.MENU_7);
            break;
        case 12:
            AppEntry.currentKind = 2;
            MenuBuilder.updateDetailView();
            MenuItem.setCurrent(MenuItem.MENU_7);
            break;
        case 13:
            // The chosen subcategory is stored only here. Cases 14 to 16 reuse selectedSubcategory
            // as it stands, so a new selection on screen 3 must go through case 13 first.
            MenuItem.selectedSubcategory = MenuItem.subcategories[MenuItem.menus[MenuItem.MENU_3].list.selectedIndex];
            // Cases 13 to 16 each set viewMode and request their page only while it is unfetched
            // (defaultPageState to freePageState still 0). They then build and order content lists
            // 2 to 5.
            AppEntry.viewMode = 2;
            if (MenuItem.selectedSubcategory.defaultPageState == 0)
            {
                // Case 26 repeats the loaded-versus-count check, so a zero page state with every
                // entry already held sends no order.
                runCommand(26);
            }
            MenuBuilder.buildContentList(2);
            OrderActions.orderContentIcons(2);
            MenuItem.setCurrent(MenuItem.MENU_8);
            break;
        case 14:
            AppEntry.viewMode = 3;
            if (MenuItem.selectedSubcategory.azPageState == 0)
            {
                runCommand(27);
            }
            MenuBuilder.buildContentList(3);
            OrderActions.orderContentIcons(3);
            MenuItem.setCurrent(MenuItem.MENU_8);
            break;
        case 15:
            AppEntry.viewMode = 4;
            if (MenuItem.selectedSubcategory.rankingPageState == 0)
            {
                runCommand(28);
            }
            MenuBuilder.buildContentList(4);
            OrderActions.orderContentIcons(4);
            MenuItem.setCurrent(MenuItem.MENU_8);
            break;
        case 16:
            AppEntry.viewMode = 5;
            if (MenuItem.selectedSubcategory.freeCount > 0)
            {
                if (MenuItem.selectedSubcategory.freePageState == 0)
                {
                    runCommand(29);
                }
            }
            else
            {
                // With no free apps there is nothing to fetch, so the page state is set to 2
                // without a request.
                MenuItem.selectedSubcategory.freePageState = 2;
            }
            MenuBuilder.buildContentList(5);
            OrderActions.orderContentIcons(5);
            MenuItem.setCurrent(MenuItem.MENU_8);
            break;
        case 17:
            MenuBuilder.buildDescriptionText();
            if (AppEntry.isInstalled())
            {
                MenuItem.setCurrent(MenuItem.MENU_15);
            }
            else
            {
                MenuItem.setCurrent(MenuItem.MENU_9);
            }
            break;
        case 18:
            MenuItem.setCurrent(MenuItem.MENU_0);
            // Case 18 is what MenuPanel.fireBadge runs when the purchase image is fired with no
            // record chosen.
            OrderActions.orderBoughtIcon();
            CarrierInfo.startup();
            break;
        case 19:
            MenuItem.setCurrent(MenuItem.MENU_14);
            // The uid under the grid's selected cell is passed to Apps.openStoreApp while screen
            // 14 shows. After ten seconds DelayedAction falls back to the case 8 routing if screen
            // 14 is still current.
            Apps.openStoreApp(MenuItem.menus[MenuItem.MENU_4].grid.uids[MenuItem.menus[MenuItem.MENU_4].grid.selectedIndex()]);
            new DelayedAction().start();
            break;
        case 21:
            OrderActions.orderScreenshots(AppEntry.current);
            MenuBuilder.showScreenshots();
            MenuItem.setCurrent(MenuItem.MENU_11);
            break;
        case 22:
            // The vote screen always opens at three stars. MenuPanel.paintRating draws voteStars
            // times ten, so 3 is shown as 30.
            MenuItem.voteStars = 3;
            MenuItem.setCurrent(MenuItem.MENU_12);
            break;
        case 23:
            MenuItem.setCurrent(MenuItem.MENU_0);
            // Reached from MenuPanel.fireBadge when a record is chosen before the purchase image
            // is fired.
            OrderActions.orderDataPack();
            break;
        case 24:
            MenuItem.setCurrent(MenuItem.MENU_0);
            OrderActions.orderVote();
            break;
        case 25:
        // A whatsHotCount of 0 never skips. Otherwise the order is skipped once whatsHotLoaded
        // reaches whatsHotCount.
        if (Item.whatsHotLoaded >= Item.whatsHotCount && Item.whatsHotCount != 0) break;
        // With whatsHotCount 20 and whatsHotLoaded 20 the check above skips this order. With 12
        // loaded, another order goes out.
        OrderActions.orderWhatsHot();
        break;
        case 26:
            // Cases 26 to 29 request a page only while fewer entries are held than count
            // (freeCount for case 29).
            if (MenuItem.selectedSubcategory.defaultLoaded < MenuItem.selectedSubcategory.count)
            {
                OrderActions.orderDefaultPage();
            }
            break;
        case 27:
            if (MenuItem.selectedSubcategory.azLoaded < MenuItem.selectedSubcategory.count)
            {
                OrderActions.orderAzPage();
            }
            break;
        case 28:
            if (MenuItem.selectedSubcategory.rankingLoaded < MenuItem.selectedSubcategory.count)
            {
                OrderActions.orderRankingPage();
            }
            break;
        case 29:
            if (MenuItem.selectedSubcategory.freeLoaded < MenuItem.selectedSubcategory.freeCount)
            {
                OrderActions.orderFreePage();
            }
            break;
        case 30:
            // Requests go out only while TaskQueue.onOperatorNetwork is set, but screen selection
            // always happens.
            if (TaskQueue.onOperatorNetwork)
            {
                OrderActions.orderUpdate();
                OrderActions.orderTexts();
                OrderActions.noOp();               
                OrderActions.orderDataPacks();
                OrderActions.orderMainCats();
                // What's hot is requested through case 25 rather than directly, so the
                // loaded-versus-count check still applies, and only while Item reports it idle.
                if (Item.isWhatsHotIdle())
                {
                    runCommand(25);
                }
            }
            if (MenuItem.menus[MenuItem.MENU_4].grid.empty)
            {
        		MenuItem.setCurrent(MenuItem.MENU_5);
            }
            else
            {
            	MenuItem.setCurrent(MenuItem.MENU_4);
            }
            break;
        case 31:
            MenuController.tabsFocused = true;
            MenuController.updateState();
            break;
        case 32:
            // The form is created once and reused, refilled with the current search text each time.
            if (Apps.searchForm == null) 
                Apps.searchForm = new NameInputForm();
            Apps.searchForm.nameField.setString(AppEntry.searchText);
            Apps.show(Apps.searchForm);
            break;
        case 33:
            // A null or empty text goes to the empty search screen. A text under 3 characters goes
            // to the short search screen, and the break leaves the switch.
            if (AppEntry.searchText == null || AppEntry.searchText.length() == 0)
            {
                MenuItem.setCurrent(MenuItem.MENU_21);
            }
            else
            {
                if (AppEntry.searchText.length() < 3)
                {
                    MenuItem.setCurrent(MenuItem.MENU_22);
                    break;
                }
                // The previous search categories and results are cleared before the new category
                // list is built and the search is ordered.
                Item.setSearchAsked();
                Item.removeSearchCategories();
                AppEntry.removeSearchResults();                
                MenuBuilder.buildSearchCategoryList();
                OrderActions.orderSearch(AppEntry.searchText);
                MenuItem.setCurrent(MenuItem.MENU_20);
            }            
            break;
        case 34:
            MenuItem.setCurrent(MenuItem.MENU_2);
            break;
        case 35:
            MenuItem.setCurrent(MenuItem.MENU_23);
            break;
        case 36:
            OrderActions.orderSearchResults();
            break;
        case 37:
            // The index comes from screen 20's list and must point into searchCategories. The
            // result list is built before the page state is checked.
            MenuItem.selectedSearchCategory = MenuItem.searchCategories[MenuItem.menus[MenuItem.MENU_20].list.selectedIndex];
            MenuBuilder.buildSearchResultList();                 
            if (MenuItem.selectedSearchCategory.defaultPageState == 0)
            {
                // Unlike cases 26 to 29, case 36 orders results without comparing a loaded count
                // to a total.
                runCommand(36);
            }
            MenuItem.setCurrent(MenuItem.MENU_19);
            break;
        case 38:
            MenuItem.setCurrent(MenuItem.MENU_20);
            break;
        case 39:
            MenuItem.setCurrent(MenuItem.MENU_0);
            // openUrl is called with exit false, and the explicit destroyApp then ends the
            // application. It runs even if the platform request threw, because openUrl swallows
            // the exception.
            openUrl(AppStoreUrls.updateJadUrl(), false);
            Apps.instance.destroyApp(false);
            break;
        case 40:
            // Pending work is retried first, and then the screen saved in MenuItem.resumeScreen
            // becomes current again.
            TaskThread.retryPending();
            MenuItem.setCurrent(MenuItem.resumeScreen);
            // tabsFocused is taken from MenuItem.savedTabsFocused after the retry.
            MenuController.tabsFocused = MenuItem.savedTabsFocused;
            break;
        case 41:
            // MenuPanel.fireBadge runs this case for the line at focus index 1. The terms text is
            // set up before screen 27 shows it.
            MenuBuilder.showTermsText();
            MenuItem.setCurrent(MenuItem.MENU_27);
            break;
        case 42:
            MenuItem.setCurrent(MenuItem.MENU_9);
            break;
        case 43:
            MenuItem.setCurrent(MenuItem.MENU_10);
            break;
        case 46:
        	// The grid's selected uid is handed to the platform directly as a URL, and the
        	// application keeps running.
        	openUrl(MenuItem.menus[MenuItem.MENU_4].grid.uids[MenuItem.menus[MenuItem.MENU_4].grid.selectedIndex()], false);
            break;
        case 47:
            // Kind 3 makes case 9 return to the my apps grid on screen 4.
            AppEntry.currentKind = 3;
            MenuBuilder.updateDetailView();
            MenuItem.setCurrent(MenuItem.MENU_7);
            break;
        default:
            break;
        }
    }

    public static final void openUrl(String url, boolean exit)
    {
        try
        {
            // The catch swallows every Exception. A failed request therefore changes nothing,
            // reports nothing, and skips the destroyApp below even when exit is true.
            Apps.instance.platformRequest(url);
            if (exit)
            {
            	Apps.instance.destroyApp(false);
            }        
        }
        catch (Exception e)
        {
        }
    }
}
