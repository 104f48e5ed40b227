/*
 * Draws one line of text clipped to a fixed-width band. When the text is wider than the band, it
 * scrolls back and forth one pixel per tick, pausing at each end. updateTicker advances the
 * current menu item's ticker, and drawText or drawTextAt paints it at the current offset.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ScrollingText
{
    private String text = null;
    private int x = 0;
    private int visibleWidth = 0;
    private int y = 0;
    private int textWidth = 0;
    private boolean scrolling = false;
    private Font font = null;
    private int color = 0;
    private int anchor = 0;
    private int scrollOffset = 0;
    private int scrollState = 0;
    /**
     * Ticks left to wait before the next move: 25 at the start and 20 after each end is reached.
     */
    private int pauseTicks = 0;

    public ScrollingText(String text, int x, int width, int y, Font font, int color, int anchor)
    {
        this.text = text;
        this.x = x;
        this.visibleWidth = width;
        this.y = y;
        this.font = font;
        this.color = color;
        this.anchor = anchor;
        textWidth = TextUtils.textWidth(this.text, font);
        // Text that fits is never moved, so advanceScroll does nothing for it.
        scrolling = textWidth > width;
        scrollOffset = 0;
        scrollState = 0;
        pauseTicks = 25;
    }

    public final void advanceScroll()
    {
        if (scrolling)
        {
            if (pauseTicks > 0)
            {
                pauseTicks--;
            }
            else if (scrollState == 0)
            {
                scrollOffset--;
                // State 0 moves left until the offset passes visibleWidth - textWidth, then clamps
                // there and pauses before turning back. With width 100 and text 130, the offset
                // goes from 0 to -30 in 30 ticks.
                if (scrollOffset < visibleWidth - textWidth)
                {
                    scrollOffset = visibleWidth - textWidth;
                    scrollState = 1;
                    pauseTicks = 20;
                }
            }
            else if (scrollState == 1)
            {
                scrollOffset++;
                if (scrollOffset > 0)
                {
                    scrollOffset = 0;
                    scrollState = 0;
                    pauseTicks = 20;
                }
            }
        }
    }

    public static final void updateTicker()
    {
        // The ticker stays frozen while the tabs, a list's top bar or its bottom area have focus,
        // and before the app has started.
        if (!MenuController.tabsFocused &&
            !(MenuItem.currentItem().list != null &&
            MenuItem.currentItem().list.topBarActive) &&
            !(MenuItem.currentItem().list != null &&
            MenuItem.currentItem().list.bottomActive) &&
            Apps.started &&
            MenuItem.currentItem().ticker != null)
        {
            MenuItem.currentItem().ticker.advanceScroll();
        }
    }

    void drawText(Graphics graphics)
    {
        drawTextAt(graphics, y);
    }

    void drawTextAt(Graphics graphics, int y)
    {
        // The clip is narrowed to the band and is not restored here.
        ClipManager.intersectClip(graphics, x, 0, visibleWidth, Display2.canvasHeight);
        TextRenderer.drawAlignedString(graphics, text, font, color, x + scrollOffset, y, anchor);
    }
}
