/**
 * Repeats roughly every 25 ms at minimum priority until Apps.destroyed is set. Each pass polls
 * input once started, runs the fixed update sequence in updateAll, repaints, and starts pending
 * tasks. On the second pass it sets Apps.loaded and calls Apps.loadAll.
 */
public class GameLoop extends Thread {
	
	public GameLoop() {
		this.setPriority(Thread.MIN_PRIORITY);
	}
	
	public void run() {
		while (Apps.destroyed == false) {
			if (Apps.started) {
				InputHandler.update();
			}
			
			GameLoop.updateAll();
			
			Display2.refreshScreen();
			
			if (Apps.started) {
				TaskThread.startPending();
			}
			
			// Loading starts once two frames have passed
			if (Apps.loaded == false && Apps.frameCount < 2) {
				++Apps.frameCount;
				
				if (Apps.frameCount == 2) {
					Apps.loaded = true;
					Apps.loadAll();
				}
			}
			
			try {
				Thread.sleep(25L);
			} catch (InterruptedException e) {
			}
		}
	}
	
	public static final void updateAll() {
		Stamina.advanceCycle();
		Stamina.fadeScrollbar();
		ScrollingText.updateTicker();
		Stamina.settleScroll();
		Stamina.advanceTransition();
		TaskQueue.processQueue();
	}
}
