/**
 * Waits ten seconds, then runs command 8 if screen 14 is still current.
 */
class DelayedAction extends Thread
{
    public void run()
    {
        try { sleep(10000); } catch (InterruptedException e) {}
        if (MenuItem.isCurrent(MenuItem.MENU_14))
        {
            ActionDispatcher.runCommand(8);
        }
    }
}
