import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Tab bar state: tracks the selected tab, switches to the screen that
 * belongs to it (starting the pending loads on first use) and draws
 * the three tab images.
 */
public class MenuController {
	public static boolean tabsFocused = true;
	/**
	 * The app starts on tab 1.
	 */
	public static int currentTab = 1;
	public static String title = "";
	public static String subtitle = "";

	public static void updateState() {
		switch (MenuController.currentTab) {
		case 1:
			// Tab 1 shows screen 5 while the grid of my apps is empty, else the grid.
			if (MenuItem.menus[MenuItem.MENU_4].grid.empty == true) {
				MenuItem.setCurrent(MenuItem.MENU_5);
			} else {
				MenuItem.setCurrent(MenuItem.MENU_4);
			}
			break;
		case 0:
			// On the first visit to the tab off the operator's network, the code marks the notice
			// shown, takes focus off the tabs and shows the notice screen. Because noticeShown is now
			// true, the next call takes the branch below.
			if ((TaskQueue.onOperatorNetwork == false) && (TaskQueue.noticeShown == false)) {
				TaskQueue.noticeShown = true;
				MenuController.tabsFocused = false;

				MenuBuilder.buildNoticeText();
				MenuItem.setCurrent(MenuItem.MENU_1);
				break;
			} else if ((TaskQueue.onOperatorNetwork) || (TaskQueue.noticeShown == true)) {
				// These calls enqueue work in this order. Tab 2 queues the same steps but orders
				// main categories after the idle check.
				OrderActions.orderUpdate();
				OrderActions.orderTexts();
				OrderActions.noOp();
				OrderActions.orderDataPacks();
				OrderActions.orderMainCats();

				if (Item.isWhatsHotIdle()) {
					ActionDispatcher.runCommand(25);
				}
			}

			// This runs on every call once the categories are loaded, so their icons are ordered and
			// the screen is refreshed each time.
			if (Item.isCategoriesLoaded()) {
				OrderActions.orderCategoryIcons();

				MenuItem.menus[MenuItem.MENU_2].list.buildSelectedTicker();
			}

			MenuItem.setCurrent(MenuItem.MENU_2);
			break;
		case 2:
			if ((TaskQueue.onOperatorNetwork == false) && (TaskQueue.noticeShown == false)) {
				TaskQueue.noticeShown = true;
				MenuController.tabsFocused = false;

				MenuBuilder.buildNoticeText();
				MenuItem.setCurrent(MenuItem.MENU_1);
				break;
			} else if ((TaskQueue.onOperatorNetwork == true) || (TaskQueue.noticeShown == true)) {
				OrderActions.orderUpdate();
				OrderActions.orderTexts();
				OrderActions.noOp();
				OrderActions.orderDataPacks();

				if (Item.isWhatsHotIdle()) {
					ActionDispatcher.runCommand(25);
				}

				OrderActions.orderMainCats();
			}

			if (Item.isWhatsHotLoaded()) {
				OrderActions.orderBanners();

				MenuItem.menus[MenuItem.MENU_6].list.buildSelectedTicker();
			}

			MenuItem.setCurrent(MenuItem.MENU_6);
			break;
		}
	}
	
	/**
	 * Portrait (width < height) uses images 0-8 and landscape uses 54-62. For each tab, base is
	 * unselected, base+1 is selected and base+2 is selected while the tabs have focus.
	 */
	public static final void drawTabs(Graphics g) {
		Image tabImage = null;
		int tabX = 0;
		
		for (int i = 0; i < 3; i++) {
			tabImage = null;
			
			switch (i) {
			case 0:
				if (Display2.canvasWidth < Display2.canvasHeight) {
					tabImage = GameImages.getItemImage((MenuController.currentTab == i) ? ((MenuController.tabsFocused == false) ? 1 : 2) : 0);
				} else {
					tabImage = GameImages.getItemImage((MenuController.currentTab == i) ? ((MenuController.tabsFocused == false) ? 55 : 56) : 54);
				}
				break;
			case 1:
				if (Display2.canvasWidth < Display2.canvasHeight) {
					tabImage = GameImages.getItemImage((MenuController.currentTab == i) ? ((MenuController.tabsFocused == false) ? 4 : 5) : 3);
				} else {
					tabImage = GameImages.getItemImage((MenuController.currentTab == i) ? ((MenuController.tabsFocused == false) ? 58 : 59) : 57);
				}
				break;
			case 2:
				if (Display2.canvasWidth < Display2.canvasHeight) {
					tabImage = GameImages.getItemImage((MenuController.currentTab == i) ? ((MenuController.tabsFocused == false) ? 7 : 8) : 6);
				} else {
					tabImage = GameImages.getItemImage((MenuController.currentTab == i) ? ((MenuController.tabsFocused == false) ? 61 : 62) : 60);
				}
				break;
			}

			GameImages.drawAligned(g, tabImage, tabX, 0, 0);
			
			// Integer division: leftover pixels remain at the right edge.
			tabX += Display2.canvasWidth / 3;
		}
	}
	
	public static final void loadTexts() {
		MenuController.title = Config.getConfigLine(91);
		MenuController.subtitle = Config.getConfigLine(92);
	}
}
