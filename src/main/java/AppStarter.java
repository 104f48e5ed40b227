/**
 * Runs the owner's setup on its own thread at maximum priority.
 */
class AppStarter extends Thread {
	private final Apps owner;
	
	AppStarter(Apps owner) {
		this.owner = owner;
	}
	
	public void run() {
		// Set inside run, so the raised priority applies only once the thread starts.
		this.setPriority(Thread.MAX_PRIORITY);
		this.owner.setUp();
	}
}
