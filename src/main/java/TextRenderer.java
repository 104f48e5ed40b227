/*
 * Supplies the shared fonts and small text helpers that the drawing code uses. initFonts fills
 * each static font from the system face in plain or bold, small or medium; several fields get the
 * same specification. drawAlignedString turns a 0-to-8 anchor code into a top-left position and
 * skips text that lies entirely off the canvas. stripNonAlphanumeric filters a string, and
 * formatNumber turns an integer in hundredths into a display string with a separator and a suffix.
 */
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
     * Must run before any draw, since every font starts null.
     */
    public static void initFonts() {
        headerFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        listFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        detailFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        infoFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        plainMediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        labelFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        hottestFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        bodyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        tinyFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        valueFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        captionFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        subtitleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        footerFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        buttonFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        noteFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    /** Keeps only ASCII letters and digits; strips everything else. */
    public static String stripNonAlphanumeric(String text) {
        // new StringBuffer throws NullPointerException on null text.
        StringBuffer buffer = new StringBuffer(text);

        // Walks backward so that deleteCharAt never shifts a character not yet checked. Example:
        // "a-b 1" becomes "ab1".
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
        // The anchor code packs two choices: anchor / 3 sets the horizontal one (0 left, 1 centre,
        // 2 right) and anchor % 3 the vertical one (0 top, 1 middle, 2 bottom). Example: anchor 7
        // moves the text left by its full width and up by half its height; 0 leaves x and y as
        // given.
        if (anchor == 3 || anchor == 4 || anchor == 5) {
            x -= TextUtils.textWidth(text, font) / 2;
        }

        if (anchor == 6 || anchor == 7 || anchor == 8) {
            x -= TextUtils.textWidth(text, font);
        }

        if (anchor == 1 || anchor == 4 || anchor == 7) {
            y -= TextUtils.fontHeight(font) / 2;
        }

        if (anchor == 2 || anchor == 5 || anchor == 8) {
            y -= TextUtils.fontHeight(font);
        }

        // The culling test adds drawOffset to x only. The final call uses TOP|LEFT because the
        // shift has already been applied.
        if (x + TextUtils.textWidth(text, font) + Display2.drawOffset >= 0
                && x + Display2.drawOffset < Display2.canvasWidth
                && y + TextUtils.fontHeight(font) >= 0
                && y < Display2.canvasHeight) {
            // Font and colour are set on every call because the Graphics object is shared with the
            // other drawing code.
            graphics.setFont(font);
            graphics.setColor(color);
            graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Formats a value given in hundredths with the given separator and an optional
     * space-separated suffix; a missing whole or zero fractional part is written as "-".
     */
    public static final String formatNumber(int value, String separator, String suffix) {
        String digits = String.valueOf(value);
        int length = digits.length();
        if (value == 0) {
            return Config.getConfigLine(90);
        } else {
            switch(length) {
                case 0:
                    return "";
                case 1:
                    // A one-digit value gets a leading zero in the fraction: 5 with separator "."
                    // and suffix "MB" gives "-.05 MB".
                    return "-" + separator + "0" + digits + (suffix.length() > 0 ? " " + suffix : "");
                case 2:
                    return "-" + separator + digits + (suffix.length() > 0 ? " " + suffix : "");
                default:
                    // The last two digits form the fraction. Example: 1234 gives "12.34", and 1200
                    // gives "12" followed by the separator and "-".
                    String fraction = digits.substring(length - 2);
                    if (fraction.equals("00")) {
                        fraction = "-";
                    }

                    // An empty suffix adds nothing; any other suffix is appended after one space.
                    return digits.substring(0, length - 2) + separator + fraction + (suffix.length() > 0 ? " " + suffix : "");
            }
        }
    }
}
