// ============================================================
//  Layout.java  –  Device-relative layout metrics
//
//  Computes UI dimensions (padding, margins, gaps, sizes) that
//  scale with the screen size so the UI looks proportional on
//  different handset resolutions.
// ============================================================

public class Layout
{
    /**
     * Every metric stays 0 until computeLayout runs, so anything laid out before loadAll sees zero
     * sizes.
     */
    public static int margin    = 0;
    public static int gap       = 0;
    public static int padding   = 0;
    public static int innerPad  = 0;
    public static int textMargin = 0;
    public static int headerHeight = 0;
    public static int textInset  = 0;
    public static int bodyTopInset  = 0;

    public static int itemSpacing   = 0;
    public static int iconX  = 0;
    public static int boxInsetX = 0;
    public static int boxInsetY = 0;
    public static int footerHeight = 0;
    public static int smallGap  = 0;

    public static int columnWidth  = 0;
    public static int iconGap       = 0;
    public static int lineSpacing       = 0;
    public static int contentInset     = 0;
    public static int columnCount    = 0;

    public static int headerPad  = 0;
    public static int imageGap = 0;
    public static int barSpacing      = 0;

    public static int shadowWidth  = 0;
    public static int scrollbarWidth   = 0;
    public static int bodyLineGap        = 0;

    public static int scrollbarMargin = 0;
    public static int rowSpacing     = 0;
    public static int panelWidth     = 0;
    public static int inset     = 0;

    public static int itemPadding    = 0;
    public static int itemVPadding = 0;
    public static int sidePadding      = 0;
    public static int listInset       = 0;
    public static int sectionGap = 0;

    public static int sideGap        = 0;

    // The names the panels lay themselves out with.
    public static int rowPad      = 0;
    public static int padY        = 0;
    public static int borderGap   = 0;
    public static int toggleGap   = 0;
    public static int topGap      = 0;
    public static int rightInset  = 0;
    public static int scrollStep  = 0;
    public static int topBarHeight = 0;

    // ------------------------------------------------------------
    //  computeLayout() – derives all metrics from the canvas size.
    // ------------------------------------------------------------
    public static void computeLayout()
    {
        // smaller of the two canvas dimensions
        int minDim;
        // minDim is the shorter side. Both 240x320 and 320x240 give 240.
        if (Display2.canvasHeight > Display2.canvasWidth) {
            minDim = Display2.canvasWidth;
        } else {
            minDim = Display2.canvasHeight;
        }

        // width in portrait, half the height in landscape
        int padUnit;
        // padUnit is the width in portrait and half the height in landscape. So 240x320 gives 240,
        // but 320x240 gives only 120.
        if (Display2.canvasHeight > Display2.canvasWidth) {
            padUnit = Display2.canvasWidth;
        } else {
            padUnit = Display2.canvasHeight * 1 / 2;
        }


        // The column count and the 3-pixel scrollbar width are fixed and do not scale with the
        // screen.
        columnCount   = 2;
        scrollbarWidth   = 3;

        // Multiplying before dividing keeps precision, but the result still rounds down. With
        // padUnit 240, the 1% tier is 2, the 2% tier is 4 and the 4% tier is 9. With padUnit 90,
        // the 1% tier is 0.
        itemSpacing    = padUnit * 1 / 100;
        margin        = padUnit * 1 / 100;
        smallGap        = padUnit * 1 / 100;

        lineSpacing        = padUnit * 1 / 100;
        bodyLineGap        = padUnit * 1 / 100;
        scrollbarMargin   = padUnit * 2 / 100;
        rowSpacing    = padUnit * 2 / 100;
        contentInset       = padUnit * 2 / 100;
        textMargin  = padUnit * 2 / 100;

        listInset       = padUnit * 2 / 100;
        sectionGap = padUnit * 2 / 100;

        iconGap       = padUnit * 2 / 100;
        sideGap       = padUnit * 2 / 100;
        inset       = padUnit * 2 / 100;
        barSpacing      = padUnit * 2 / 100;
        headerPad  = padUnit * 2 / 100;
        imageGap = padUnit * 2 / 100;
        textInset = padUnit * 2 / 100;
        bodyTopInset = padUnit * 2 / 100;
        itemPadding     = padUnit * 2 / 100;
        itemVPadding = padUnit * 2 / 100;
        boxInsetX  = padUnit * 2 / 100;
        boxInsetY  = padUnit * 2 / 100;
        gap             = padUnit * 2 / 100;

        // rightInset below is built from scrollbarWidth and scrollbarMargin, so both must already
        // be computed when it is assigned. With padUnit 240 it is 3 + 4 = 7.
        rowPad         = padUnit * 1 / 100;
        padY           = padUnit * 1 / 100;
        borderGap      = padUnit * 1 / 100;
        toggleGap      = padUnit * 2 / 100;
        topGap         = padUnit * 2 / 100;
        // The scrollbar and its margin stay clear on the right.
        rightInset     = scrollbarWidth + scrollbarMargin;
        scrollStep     = padUnit * 4 / 100;

        // ── 4 % tier ─────────────────────────────────────────────
        sidePadding        = padUnit * 4 / 100;
        padding        = padUnit * 4 / 100;
        innerPad       = padUnit * 4 / 100;
        iconX        = padUnit * 4 / 100;

        // ── 10 % / 20 % tier ────────────────────────────────────
        shadowWidth = minDim * 10 / 100;
        // shadowWidth and panelWidth scale with minDim instead of padUnit, so they do not shrink
        // in landscape. At 320x240 they are 24 and 48.
        panelWidth    = minDim * 20 / 100;

        // The header is as tall as the tallest of three stacks. The first is a bold line, two
        // caption lines and their gaps. The second is images 31 and 34 with rowSpacing between
        // them. The third is image 14 with innerPad above and below. All of these need the fonts,
        // item images and padding values set earlier.
        headerHeight = Math.max(
            2 * innerPad
                + TextUtils.fontHeight(TextRenderer.boldFont)
                + 2 * TextUtils.fontHeight(TextRenderer.captionFont)
                + 2 * bodyLineGap,
            Math.max(
                innerPad
                    + GameImages.getItemImage(31).getHeight()
                    + rowSpacing
                    + GameImages.getItemImage(34).getHeight(),
                2 * innerPad + GameImages.getItemImage(14).getHeight()
            )
        );
        // With minDim 240, the column is 240 * 35 / 100 = 84 pixels wide.
        columnWidth = minDim * 35 / 100;

        // The sort bar holds the sort buttons (images 39 to 47) inside its inset border.
        topBarHeight = GameImages.getItemImage(39).getHeight() + 4 * inset;

        // The footer is image 18 plus both insets on each side. With padUnit 240 this is 16 pixels
        // plus the image height.
        footerHeight = 2 * boxInsetX + 2 * boxInsetY
            + GameImages.getItemImage(18).getHeight();
    }
}
