/*
 * Loads numbered PNG resources into shared lists and builds derived images by pixel blending and
 * alpha scaling. It also draws images by a nine-point anchor code, skipping those that lie wholly
 * off screen. loadItemImages must run before loadFadedImages, and getStatusImage reads what
 * loadFadedImages builds. A resource that fails to load is skipped rather than stored as null, so
 * every later index in that list shifts down by one.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameImages {
	private static Vector pageImages = null;
	private static Vector itemImages = null;
	private static Image[] fadedImages = null;
	public static Image shadeImage = null;
	
	public static void loadPageImages() {
		GameImages.pageImages = new Vector();
		
		// Only /p0.png is tried, so the page list holds at most one image.
		for (int i = 0; i < 1; i++) {
			try {
				GameImages.pageImages.addElement(Image.createImage("/p" + i + ".png"));
			} catch (Exception e) {
			}
		}
	}
	
	public static void loadItemImages() {
		GameImages.itemImages = new Vector();
		
		for (int i = 0; i < 64; i++) {
			try {
				GameImages.itemImages.addElement(Image.createImage("/i" + i + ".png"));
			} catch (Exception e) {
			}
		}
		
		// Entries 14 and 15 are replaced in place by icons 14 and 15 centred on images 19 and 20,
		// which supply the alpha. This needs indices 14, 15, 19 and 20 to exist after the loop.
		GameImages.itemImages.setElementAt(GameImages.overlayImage(GameImages.getItemImage(14), GameImages.getItemImage(19)), 14);
		GameImages.itemImages.setElementAt(GameImages.overlayImage(GameImages.getItemImage(15), GameImages.getItemImage(20)), 15);
	}
	
	/**
	 * Draws an image positioned by a 0..8 anchor code: the code divided by
	 * three picks left/center/right, the remainder picks top/middle/bottom.
	 * Images entirely off screen are skipped.
	 */
	public static void drawAligned(Graphics g, Image image, int x, int y, int anchor) {
		if ((anchor == 3) || (anchor == 4) || (anchor == 5)) {
			x -= image.getWidth() / 2;
		}
		
		if ((anchor == 6) || (anchor == 7) || (anchor == 8)) {
			x -= image.getWidth();
		}
		
		if ((anchor == 1) || (anchor == 4) || (anchor == 7)) {
			y -= image.getHeight() / 2;
		}
		
		if ((anchor == 2) || (anchor == 5) || (anchor == 8)) {
			y -= image.getHeight();
		}
		
		// drawOffset shifts only the horizontal visibility test. For example, a 20-pixel-wide
		// image at x = -25 with an offset of 0 ends at -5, so it is skipped.
		if ((x + image.getWidth()) + Display2.drawOffset >= 0 && (x + Display2.drawOffset) < Display2.canvasWidth) {
			if (y + image.getHeight() >= 0 && y < Display2.canvasHeight) {
				g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
			}
		}
	}
	
	public static Image overlayImage(Image img, Image mask) {
		return GameImages.blendImages(img, mask, false);
	}

	private static Image blendImages(Image img, Image mask, boolean invert) {
		Image temp = Image.createImage(mask.getWidth(), mask.getHeight());
		Graphics g = temp.getGraphics();

		g.setClip(0, 0, mask.getWidth(), mask.getHeight());
		g.setColor(16777215);
		g.fillRect(0, 0, mask.getWidth(), mask.getHeight());
		// Integer division centres img on the mask-sized canvas; a 16-pixel-wide img on a
		// 20-pixel-wide mask lands at x = 2. The canvas was filled white first, so any margin
		// around img stays white.
		g.drawImage(img, (mask.getWidth() - img.getWidth()) / 2, (mask.getHeight() - img.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
		
		int[] tempRgb = new int[temp.getWidth() * temp.getHeight()];
		
		temp.getRGB(tempRgb, 0, temp.getWidth(), 0, 0, temp.getWidth(), temp.getHeight());
		
		int[] maskRgb = new int[mask.getWidth() * mask.getHeight()];

		mask.getRGB(maskRgb, 0, mask.getWidth(), 0, 0, mask.getWidth(), mask.getHeight());
		
		int[] blendRgb = new int[tempRgb.length];
		long gray = 0L;

		for (int i = 0; i < tempRgb.length; i++) {
			if (invert) {
				// Flipping every bit, alpha included, turns bright mask pixels dark before
				// averaging. overlayImage passes false, so it never takes this branch.
				maskRgb[i] = maskRgb[i] ^ 0xFFFFFFFF;
			}

			// The mask's red, green and blue are averaged into 0..255 and used as the alpha. For
			// example, (90, 120, 150) gives 360 / 3 = 120; a white mask pixel gives 255 (opaque)
			// and a black one gives 0 (transparent).
			gray = ((maskRgb[i] & 0xFF0000) >> 16) + ((maskRgb[i] & 0xFF00) >> 8) + ((maskRgb[i] & 0xFF) >> 0);
			gray /= 3L;
			
			// The colour comes from the composed canvas and only the alpha byte comes from the
			// mask.
			blendRgb[i] = (tempRgb[i] & 0xFFFFFF) | ((int)gray << 24);
		}

		return Image.createRGBImage(blendRgb, temp.getWidth(), temp.getHeight(), true);
	}
	
	public static Image getPageImage(int index) {
		return (Image)GameImages.pageImages.elementAt(index);
	}

	public static Image getItemImage(int index) {
		return (Image)GameImages.itemImages.elementAt(index);
	}
	
	public static Image getStatusImage() {
		Image statusImage = null;
		
		// Above 8 the full icon shows. With four faded images the thresholds are 6, 4, 2 and 0, so
		// scrollbarTicks 7-8 gives 80%, 5-6 gives 60%, 3-4 gives 40% and 1-2 gives 20%.
		// loadFadedImages must run first.
		if (Stamina.scrollbarTicks > 8) {
			statusImage = GameImages.getItemImage(21);
		} else {
			int level = 0;
			
			if (Stamina.scrollbarTicks > ((8 * (GameImages.fadedImages.length - 1)) / GameImages.fadedImages.length)) {
				level = 0;
			} else if (Stamina.scrollbarTicks > ((8 * (GameImages.fadedImages.length - 2)) / GameImages.fadedImages.length)) {
				level = 1;
			} else if (Stamina.scrollbarTicks > ((8 * (GameImages.fadedImages.length - 3)) / GameImages.fadedImages.length)) {
				level = 2;
			} else if (Stamina.scrollbarTicks > ((8 * (GameImages.fadedImages.length - 4)) / GameImages.fadedImages.length)) {
				level = 3;
			}
			
			statusImage = GameImages.fadedImages[level];
		}
		
		return statusImage;
	}
	
	public static final Image withAlpha(Image src, int percent) {
		int[] rgb = new int[src.getWidth() * src.getHeight()];
		
		src.getRGB(rgb, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		
		for (int i = 0; i < rgb.length; i++) {
			// Only pixels with some alpha are changed, so fully transparent pixels stay
			// transparent. The signed shift gives a negative value for alpha of 128 and above, but
			// it is still nonzero.
			if (((rgb[i] & 0xFF000000) >> 24) != 0) {
				// For example, 80 percent gives 255 * 80 / 100 = 204, and 25 percent gives 63.
				int a = (255 * percent) / 100;
				
				rgb[i] = (rgb[i] & 0x00FFFFFF) | (a << 24);
			}
		}
		
		return Image.createRGBImage(rgb, src.getWidth(), src.getHeight(), true);
	}
	
	public static final void loadFadedImages() {
		GameImages.fadedImages = new Image[]{
				GameImages.withAlpha(GameImages.getItemImage(21), 80)
				, GameImages.withAlpha(GameImages.getItemImage(21), 60)
				, GameImages.withAlpha(GameImages.getItemImage(21), 40)
				, GameImages.withAlpha(GameImages.getItemImage(21), 20)
		};
	}
	
	public static final void loadShadeImage() {
		// A new mutable MIDP image is white, so the result is a 100 by 100 white square at alpha
		// 63.
		GameImages.shadeImage = GameImages.withAlpha(Image.createImage(100, 100), 25);
	}
}
