import com.nokia.mid.ui.DeviceControl;

/**
 * Turns the backlight on once a second until the app is destroyed.
 */
class BacklightThread extends Thread {
	public void run() {
		while (!Apps.destroyed) {
			// Repeated every second to keep the backlight on while the app runs.
			DeviceControl.setLights(0, 100);
			
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
			}
		}
	}
}
