/*
 * Draws the app on a full-screen canvas and turns key, pointer and resize events into calls on
 * InputHandler, Layout and MenuBuilder. Static helpers fill rectangles, lines and vertical
 * gradients, and draw five-star ratings in half-star steps. paint clears the background. During a
 * transition it then draws the previous and current menu items side by side, using drawOffset as a
 * horizontal translation, and after that the footer and, for a blocked list, an overlay. Until
 * Apps.started is true only the splash is drawn and no key is forwarded.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Display2 extends FullCanvas
{
    /**
     * Key codes that keyPressed compares against to tell the left soft key from the right one.
     */
    public static final int[] leftSoftKeys = new int[]{ -6 };
    public static final int[] rightSoftKeys = new int[]{ -7 };

    /**
     * Set only in sizeChanged and 0 until the first accepted resize. paint's background fill and
     * the half-star clip both use them.
     */
    public static int canvasWidth = 0;
    public static int canvasHeight = 0;
    /**
     * Horizontal translation in effect while an item is painted. paint resets it to 0 after each
     * use.
     */
    public static int drawOffset = 0;

    public static StringBuffer textBuffer = new StringBuffer();

    /**
     * The whole rectangle is filled with the border color and a rectangle inset by one pixel with
     * the fill color, leaving a one-pixel border. A width of 10 gives an 8-pixel-wide inner fill.
     */
    public static void drawBorderedRect(Graphics graphics, int x, int y, int width, int height, int borderColor, int fillColor)
    {
        graphics.setColor(borderColor);
        graphics.fillRect(x, y, width, height);
        graphics.setColor(fillColor);
        graphics.fillRect(x + 1, y + 1, width - 2, height - 2);
    }

    public static void drawColoredLine(Graphics graphics, int x1, int y1, int x2, int y2, int color)
    {
        graphics.setColor(color);
        graphics.drawLine(x1, y1, x2, y2);
    }

    public static void drawRatingStars(Graphics graphics, int x, int y, int rating, boolean selected, boolean large)
    {
        // Ratings are scaled so that 10 units make one star: 35 gives three full stars and a half.
        drawRatingStarsAt(graphics, x, y, rating, 10, selected, large);
    }

    private static void drawRatingStarsAt(Graphics graphics, int x, int y, int rating, int maxRating, boolean selected, boolean large)
    {
        final Image filledStar = large
            ? GameImages.getItemImage(37)
            : selected
                ? GameImages.getItemImage(34)
                : GameImages.getItemImage(35);
        final Image emptyStar = large
            ? GameImages.getItemImage(38)
            : selected
                ? GameImages.getItemImage(33)
                : GameImages.getItemImage(36);

        for (int i = 0; i < 5; i++)
        {
            // The empty star is drawn in every slot first, and the filled star is drawn over it.
            GameImages.drawAligned(graphics, emptyStar, x + i * emptyStar.getWidth(), y, 0);

            // Slot i is full while i < rating / maxRating, using integer division. Otherwise, with
            // maxRating 10, it is half-filled when rating minus 10*i is at least 5. With rating
            // 35, slot 3 gets 35 - 30 = 5 and is halved, while slot 4 gets -5 and stays empty.
            if (maxRating > 0 && i < rating / maxRating)
            {
                GameImages.drawAligned(graphics, filledStar, x + i * filledStar.getWidth(), y, 0);
            }
            else if (10 * rating / maxRating - i * 10 >= 5)
            {
                // The half star is drawn with the clip cut to the left half of its slot, and the
                // saved clip is restored afterwards so later drawing is not cut.
                int[] clip = ClipManager.getClipBounds();
                ClipManager.intersectClip(graphics, x + i * filledStar.getWidth(), 0, filledStar.getWidth() / 2, canvasHeight);
                GameImages.drawAligned(graphics, filledStar, x + i * filledStar.getWidth(), y, 0);
                ClipManager.setClip(graphics, clip[0], clip[1], clip[2], clip[3]);
            }
        }
    }

    public static void fillGradient(Graphics graphics, int x, int y, int width, int height, int startColor, int endColor)
    {
        // Each row's color moves red, green and blue separately from startColor toward endColor by
        // i / height. For start 0x000000, end 0x0000FF and height 4, row 2 gets blue 255 * 2 / 4 =
        // 127.
        for (int i = 0; i < height; i++)
        {
            drawColoredLine(
                graphics,
                x,
                y + i,
                x + width,
                y + i,
                (((endColor & 0x00FF0000) - (startColor & 0x00FF0000) >> 16) * i / height << 16) + (startColor & 0x00FF0000) +
                    ((((endColor & 0x0000FF00) - (startColor & 0x0000FF00) >> 8) * i / height << 8) + (startColor & 0x0000FF00)) +
                    ((((endColor & 0x000000FF) - (startColor & 0x000000FF) >> 0) * i / height << 0) + (startColor & 0x000000FF))
            );
        }
    }

    public static void drawFilledRect(Graphics graphics, int x, int y, int width, int height, int color)
    {
        drawBorderedRect(graphics, x, y, width, height, color, color);
    }

    public static final void refreshScreen()
    {
        // repaint only queues a paint, while serviceRepaints blocks until it is done, so the
        // screen is current when this returns.
        Apps.canvas.repaint();
        Apps.canvas.serviceRepaints();
    }

    public void sizeChanged(int width, int height)
    {
        // The layout is recomputed and every menu rebuilt only once the app has started, menus
        // exist and both dimensions differ from the stored ones. The screen is repainted in every
        // case.
        if (Apps.started && MenuItem.menus != null && width != canvasWidth && height != canvasHeight)
        {
            canvasWidth = width;
            canvasHeight = height;

            Layout.computeLayout();

            for (int i = 0; i < MenuItem.menus.length; i++)
            {
                MenuBuilder.refreshItem(i);
            }
        }

        refreshScreen();
    }

    public void keyPressed(int keyCode)
    {
        if (Apps.started)
        {
            // Direction and fire game actions are forwarded as pressed. Any other key is matched
            // against the soft-key lists, where true picks the left one.
            switch (getGameAction(keyCode))
            {
            case Canvas.UP:
            case Canvas.DOWN:
            case Canvas.LEFT:
            case Canvas.RIGHT:
            case Canvas.FIRE:
                InputHandler.onKeyChanged(true, getGameAction(keyCode));
                break;

            default:
                if (TextUtils.containsInt(leftSoftKeys, keyCode))
                {
                    InputHandler.onSoftKeyChanged(true);
                }
                else if (TextUtils.containsInt(rightSoftKeys, keyCode))
                {
                    InputHandler.onSoftKeyChanged(false);
                }
                break;
            }
        }
    }

    public void keyReleased(int keyCode)
    {
        if (Apps.started)
        {
            // Only game-action releases are forwarded; soft-key releases are not reported.
            switch (getGameAction(keyCode))
            {
            case Canvas.UP:
            case Canvas.DOWN:
            case Canvas.LEFT:
            case Canvas.RIGHT:
            case Canvas.FIRE:
                InputHandler.onKeyChanged(false, getGameAction(keyCode));
                break;

            default:
                break;
            }
        }
    }

    public final void pointerDragged(int x, int y)
    {
        InputHandler.onPointerDragged(x, y);
    }

    public final void pointerPressed(int x, int y)
    {
        InputHandler.onPointerPressed(x, y);
    }

    public final void pointerReleased(int x, int y)
    {
        InputHandler.onPointerReleased(x, y);
    }

    public void keyRepeated(int keyCode)
    {
    }

    public void paint(Graphics graphics)
    {
        // The whole canvas is cleared to a fixed color first, whether or not the app has started.
        drawFilledRect(graphics, 0, 0, canvasWidth, canvasHeight, 13421772);

        if (Apps.started)
        {
            drawOffset = 0;

            // During a transition, the previous item is painted at the base offset and the current
            // one at computeOffset, so both show side by side.
            if (Stamina.inTransition())
            {
                drawOffset = Stamina.computeBaseOffset();

                graphics.translate(drawOffset, 0);
                MenuItem.previousItem().paint(graphics);
                graphics.translate(-drawOffset, 0);

                drawOffset = Stamina.computeOffset();
            }

            // Each translate is undone right after painting, so the footer and overlay are drawn
            // in untranslated coordinates.
            graphics.translate(drawOffset, 0);
            final MenuItem currentItem = MenuItem.currentItem();
            currentItem.paint(graphics);
            graphics.translate(-drawOffset, 0);

            drawOffset = 0;

            // The clip is reset before the footer, so any narrowing left by painting the item does
            // not cut the footer off.
            ClipManager.resetClip(graphics);
            currentItem.drawFooter(graphics);

            // A list item that reports itself as blocked gets a background drawn over it at the
            // transition offset.
            if (currentItem.kind == 2 && currentItem.list.isBlocked())
            {
                drawOffset = Stamina.computeOffset();
                graphics.translate(drawOffset, 0);
                ClipManager.resetClip(graphics);
                MenuItem.drawBackground(graphics, true);
                graphics.translate(-drawOffset, 0);
            }

            drawOffset = 0;
        }
        else
        {
            MenuItem.drawSplash(graphics);
        }
    }
}
