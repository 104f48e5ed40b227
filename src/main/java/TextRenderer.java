import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Font loading and aligned text drawing helpers. */
class TextRenderer {
    public static char[] wordSeparators = new char[]{10, 32, 44, 63, 45, 58, 59, 47, 46, 33};
    public static Font boldFont = null;
    public static Font mediumFont = null;
    public static Font captionFont = null;
    public static Font subtitleFont = null;
    public static Font headerFont = null;
    public static Font titleFont = null;
    public static Font menuFont = null;
    public static Font listFont = null;
    public static Font detailFont = null;
    public static Font infoFont = null;
    public static Font plainMediumFont = null;
    public static Font smallFont = null;
    public static Font tinyFont = null;
    public static Font bodyFont = null;
    public static Font hottestFont = null;
    public static Font valueFont = null;
    public static Font labelFont = null;
    public static Font footerFont = null;
    public static Font buttonFont = null;
    public static Font noteFont = null;

    /**
     * Arguments are the MIDP face, style and size constants: 0, 1, 0 is system bold medium, 0, 0,
     * 8 is system plain small and 0, 0, 0 is system plain medium. Must run before any draw, since
     * every font starts null.
     */
    public static void initFonts() {
        headerFont = Font.getFont(0, 1, 0);
        titleFont = Font.getFont(0, 1, 0);
        menuFont = Font.getFont(0, 0, 8);
        listFont = Font.getFont(0, 0, 8);
        detailFont = Font.getFont(0, 0, 8);
        infoFont = Font.getFont(0, 0, 8);
        plainMediumFont = Font.getFont(0, 0, 0);
        labelFont = Font.getFont(0, 0, 8);
        boldFont = Font.getFont(0, 1, 0);
        smallFont = Font.getFont(0, 0, 8);
        hottestFont = Font.getFont(0, 1, 0);
        bodyFont = Font.getFont(0, 0, 8);
        tinyFont = Font.getFont(0, 0, 8);
        valueFont = Font.getFont(0, 0, 8);
        mediumFont = Font.getFont(0, 0, 0);
        captionFont = Font.getFont(0, 0, 8);
        subtitleFont = Font.getFont(0, 0, 8);
        footerFont = Font.getFont(0, 0, 8);
        buttonFont = Font.getFont(0, 0, 8);
        noteFont = Font.getFont(0, 0, 8);
    }

    /** Keeps only ASCII letters and digits; strips everything else. */
    public static String stripNonAlphanumeric(String text) {
        StringBuffer buffer = new StringBuffer(text);

        // Scans from the end so a deletion never shifts a character not yet checked.
        for(int index = buffer.length() - 1; index >= 0; --index) {
            if ((buffer.charAt(index) < '0' || buffer.charAt(index) > '9')
                    && (buffer.charAt(index) < 'A' || buffer.charAt(index) > 'Z')
                    && (buffer.charAt(index) < 'a' || buffer.charAt(index) > 'z')) {
                buffer.deleteCharAt(index);
            }
        }

        return buffer.toString();
    }

    /** Draws text with the given alignment; off-screen draws are skipped. */
    public static void drawAlignedString(Graphics graphics, String text, Font font, int color, int x, int y, int anchor) {
        // Anchors form a 3 by 3 grid: 0-2 left, 3-5 centre, 6-8 right; 0, 3, 6 top, 1, 4, 7
        // middle, 2, 5, 8 bottom. Other values draw top-left. Example: text 40 wide at x 100 with
        // anchor 4 starts at x 80.
        if (anchor == 0 || anchor == 1 || anchor == 2) {
            x += 0;
        }

        if (anchor == 3 || anchor == 4 || anchor == 5) {
            x -= TextUtils.textWidth(text, font) / 2;
        }

        if (anchor == 6 || anchor == 7 || anchor == 8) {
            x -= TextUtils.textWidth(text, font);
        }

        if (anchor == 0 || anchor == 3 || anchor == 6) {
            y += 0;
        }

        if (anchor == 1 || anchor == 4 || anchor == 7) {
            y -= TextUtils.fontHeight(font) / 2;
        }

        if (anchor == 2 || anchor == 5 || anchor == 8) {
            y -= TextUtils.fontHeight(font);
        }

        // The culling test adds drawOffset to x only. The final call uses TOP|LEFT (20) because
        // the shift has already been applied.
        if (x + TextUtils.textWidth(text, font) + Display2.drawOffset >= 0
                && x + Display2.drawOffset < Display2.canvasWidth
                && y + TextUtils.fontHeight(font) >= 0
                && y < Display2.canvasHeight) {
            graphics.setFont(font);
            graphics.setColor(color);
            graphics.drawString(text, x, y + 0, 20);
        }
    }

    /**
     * Formats a value given in hundredths with the given separator and an optional
     * space-separated suffix; a missing whole or zero fractional part is written as "-".
     */
    public static final String formatNumber(int value, String separator, String suffix) {
        // Example: 1234 gives 12, separator, 34; 1200 gives 12, separator, "-"; 5 gives "-",
        // separator, 05. suffix must not be null.
        String digits = (new Integer(value)).toString();
        int length = digits.length();
        if (value == 0) {
            return Config.getConfigLine(90);
        } else {
            switch(length) {
                case 0:
                    return "";
                case 1:
                    return "-" + separator + "0" + digits + (suffix.length() > 0 ? " " + suffix : "");
                case 2:
                    return "-" + separator + digits + (suffix.length() > 0 ? " " + suffix : "");
                default:
                    String fraction = digits.substring(length - 2);
                    if (fraction.equals("00")) {
                        fraction = "-";
                    }

                    return digits.substring(0, length - 2) + separator + fraction + (suffix.length() > 0 ? " " + suffix : "");
            }
        }
    }
}
