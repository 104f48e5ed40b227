/*
 * Keeps one shared clip rectangle as an {x, y, width, height} array. setClip replaces it and
 * applies it to the Graphics. intersectClip narrows the Graphics clip first and then reads the
 * result back, so the stored array follows whatever clip the Graphics ends up with.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Keeps the current clip rectangle and applies it to a Graphics.
 */
public class ClipManager {
	private static int[] clipBounds = new int[] { 0, 0, 0, 0 };
	
	public static int[] getClipBounds() {
		return ClipManager.clipBounds;
	}
	
	public static void clipToScreen(Graphics g, MenuItem screen) {
		ClipManager.setClip(g, 0, screen.listTop, Display2.canvasWidth, screen.listHeight);
	}
	
	public static void resetClip(Graphics g) {
		ClipManager.setClip(g, 0, 0, Display2.canvasWidth, Display2.canvasHeight);
	}
	
	public static void setClip(Graphics g, int x, int y, int width, int height) {
		// A fresh array is made on each call instead of overwriting the old one, so an array that
		// getClipBounds returned earlier keeps the bounds it had then.
		ClipManager.clipBounds = new int[] { x, y, width, height };
		
		ClipManager.restoreClip(g);
	}
	
	public static void intersectClip(Graphics g, int x, int y, int width, int height) {
		g.clipRect(x, y, width, height);
		
		ClipManager.clipBounds = new int[] { g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() };
	}
	
	private static void restoreClip(Graphics g) {
		g.setClip(ClipManager.clipBounds[0], ClipManager.clipBounds[1], ClipManager.clipBounds[2], ClipManager.clipBounds[3]);
	}
}
