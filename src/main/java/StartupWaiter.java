/**
 * Reloads the app list every three seconds, up to 60 times. Once the
 * count no longer matches the known names, rebuilds the installed list
 * and goes back to the my apps grid if the empty notice is showing.
 */
class StartupWaiter extends Thread {
	public static StartupWaiter instance = null;
	
	public void run() {
		// Makes at most 60 tries three seconds apart, about three minutes, and stops at the first
		// mismatch.
		for (int i = 0; i < 60; ++i) {
			CarrierInfo.loadAppList();
			
			// The check comes before the sleep, so a change found on the first load acts at once.
			if (CarrierInfo.appCount != CarrierInfo.appNames.length) {
				MenuBuilder.buildInstalledList();
				
				if (MenuItem.isCurrent(MenuItem.MENU_5)) {
					MenuItem.setCurrent(MenuItem.MENU_4);
				}
				
				break;
			}
			
			try {
				Thread.sleep(3000L);
			} catch (Exception e) {
			}
		}
	}
}
