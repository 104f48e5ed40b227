/*
 * Stateless text, image and stream helpers. The largest, wrapText, cuts text into words at
 * separator characters and measures them against the font. It builds one buffer with '\n' between
 * lines while counting breaks, then splits that buffer into the returned array. The others split
 * and search strings and arrays, decode images and modified UTF-8, read whole streams, and draw
 * random numbers from one Random seeded at class load. Failures inside the image, stream and UTF
 * helpers are caught and reported as null.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class TextUtils {
    /**
     * wrapText cuts after the earliest of these characters, and the separator stays at the end of
     * its word.
     */
    public static final char[] separators = new char[] { '\n', ' ', ',', '?', '-', ':', ';', '/', '.', '!' };
    /**
     * Seeded once from the clock when the class loads and shared by every call to randomInt.
     */
    private static final Random random = new Random(System.currentTimeMillis());
    
    /**
     * Sums charWidth over each character; a null or empty string gives 0.
     */
    public static final int textWidth(String str, Font f) {
        int w = 0;
        
        if (str == null)
            return w;
        
        for (int i = 0; i < str.length(); i++) {
            w += f.charWidth(str.charAt(i));
        }
        
        return w;
    }
    
    /**
     * Returns whichever is larger, the font height or its baseline position.
     */
    public static final int fontHeight(Font f) {
        int h = f.getHeight();
        int b = f.getBaselinePosition();
        return h > b ? h : b;
    }
    
    /**
     * Any exception yields null, including the one from reading d.length when d is null and the
     * one from undecodable bytes. The TaskQueue icon cases check for that null.
     */
    public static final Image createImage(byte[] d) {
        try {
            return Image.createImage(d, 0, d.length);
        } catch (Exception e) {  }
        
        return null;
    }
    
    /**
     * text must not be null. For example, with every character 5 wide and maxWidth 20, "ab cd"
     * first takes "ab " (width 15, lineWidth 20 after adding the space width). Then "cd" fails 20
     * + 10 < 20, so the buffer becomes "ab \ncd" with breakCount 1, and the result is {"ab",
     * "cd"}.
     */
    public static String[] wrapText(String text, Font f, int maxWidth) {
        int lineWidth = 0;
        String word;
        int cut;
        int pos;
        int wordWidth;
        int sepWidth;
        String line = "";
        int breakCount = 0; // linebreak added
        int i = 0;
        StringBuffer buffer = new StringBuffer(100 + text.length());
        System.gc();
        
        while (text.length() > 0) {
            cut = text.length();
            // Every separator is checked and the smallest index found is kept, so "a b,c" first
            // yields "a ".
            for (int sep = 0; sep < separators.length; sep++) {
                pos = text.indexOf(separators[sep]);
                if (pos < cut && pos != -1) {
                    cut = pos;
                }
            }
            
            // With no separator left, the rest of text becomes the last word.
            if (cut == text.length()) {
                word = text.substring(0, cut);
                text = "";
            } else {
                word = text.substring(0, cut + 1);
                text = text.substring(cut + 1, text.length());
            }
            
            wordWidth = TextUtils.textWidth(word, f);
            
            sepWidth = 0;
            // A word that starts or ends with whitespace, such as a trailing space or newline,
            // adds one space width to the running line width.
            if (word.trim().length() != word.length()) {
                sepWidth = f.charWidth(' ');
            }
            
            // The comparison is strict, so a word that would bring the line exactly to maxWidth
            // starts a new line; a line holding '\n' is never extended.
            if (lineWidth + wordWidth < maxWidth && line.indexOf('\n') == -1) {
                line = line + word;
                lineWidth += wordWidth + sepWidth;
            } else {
                pos = 0;
                // A word wider than maxWidth is split by characters. Characters are counted while
                // they still fit, then all but the last counted one are moved onto the current
                // line.
                if (wordWidth > maxWidth) {
                    while (pos < word.length()) {
                        if (lineWidth + f.charWidth(word.charAt(pos)) < maxWidth) {
                            lineWidth += f.charWidth(word.charAt(pos));
                            pos++;
                        } else {
                            if (pos > 1) {
                                line = line + word.substring(0, pos - 1);
                                word = word.substring(pos - 1, word.length());
                                wordWidth = TextUtils.textWidth(word, f);
                            }
                            
                            // If the remainder now fits, it becomes the new line; otherwise the
                            // current line is flushed and counting starts again on an empty line.
                            if (wordWidth < maxWidth) {
                                if (line.indexOf('\n') == 0) {
                                    breakCount++;
                                }
                                buffer.append(line);
                                if (line.indexOf('\n') != -1 && line.indexOf('\n') != 0) {
                                    // no op
                                } else {
                                    buffer.append('\n');
                                }
                                
                                line = word;
                                lineWidth = wordWidth + sepWidth;
                                breakCount++;
                                break;
                            } else {
                                if (line.indexOf('\n') == 0) {
                                    breakCount++;
                                }
                                buffer.append(line);
                                if (line.indexOf("\n") != -1 && line.indexOf('\n') != 0) {
                                    // no op again
                                } else {
                                    buffer.append('\n');
                                }
                                
                                line = "";
                                breakCount++;
                                lineWidth = 0;
                                pos = 0;
                            }
                        }
                    }
                } else {
                    // Flushes the current line, adding '\n' unless the line already holds one or
                    // the word starts with one. breakCount changes only when the outer condition
                    // below holds, and a newline carried by word but not by line cancels the
                    // increment.
                    if (line.length() > 0) {
                        buffer.append(line);
                        if (line.indexOf('\n') == -1 && word.indexOf('\n') != 0) {
                            buffer.append('\n');
                            line = line + '\n';
                        }
                        
                        if (word.indexOf('\n') != 0 || text.indexOf('\n') == 0 && word.indexOf('\n') == 0 || line.indexOf('\n') != -1) {
                            if (word.indexOf('\n') != -1 && line.indexOf('\n') == -1) {
                                breakCount--;
                            }
                            breakCount++;
                        }
                    }
                    
                    line = word;
                    lineWidth = wordWidth + sepWidth;
                }
            }
            
            // After the last word the pending line has not yet been written, so it is appended
            // here.
            if (text.length() == 0 && word.length() > 0) {
                buffer.append(line);
            }
        }
        
        // The result has breakCount + 1 slots, one per line.
        String[] out = new String[breakCount + 1];
        String buf = buffer.toString();
        pos = 0;
        String next = "";
        
        // Splits the buffer at each '\n' and trims each piece, stopping after the last newline or
        // once every slot is filled.
        for (i = 0; pos != -1 && breakCount + 1 != i; i++) {
            pos = buf.indexOf("\n");
            if (pos == -1) {
                next = buf.substring(0, buf.length());
            } else {
                next = buf.substring(0, pos);
            }
            
            out[i] = next.trim();
            
            if (pos >= buf.length() || pos == -1) {
                buf = "";
                break;
            } else {
                buf = buf.substring(pos + 1, buf.length());
            }
        }
        
        if (breakCount > 0 && buf.length() > 0) {
            out[i] = buf;
        }
        
        return out;
    }
    
    /**
     * Reads one byte at a time until end of stream, then closes the stream. Any exception closes
     * both streams and returns null, so an empty stream gives an empty array but a failed read
     * gives null.
     */
    public static byte[] readAllBytes(InputStream stream) {
        ByteArrayOutputStream a = new ByteArrayOutputStream();
        int b;
        
        try {
            while((b = stream.read()) != -1) {  
                a.write(b);  
            }  
            
            stream.close();
            a.close();
            return a.toByteArray();
        } catch (Exception e) {
            try {
                stream.close();
                a.close();
            } catch (Exception ex) {  }
        }
        
        return null;
    }
    
    public static final boolean containsInt(int[] a, int b) {
        for (int i = 0; i < a.length; i++) {
            if (a[i] == b)
                return true;
        }
        
        return false;
    }
    
    /**
     * Null elements are skipped, and a null b never matches because String.equals(null) is false.
     */
    public static final boolean containsString(String[] a, String b) {
        for (int i = 0; i < a.length; i++) {
            if (a[i] != null && a[i].equals(b))
                return true;
        }
        
        return false;
    }
    
    /**
     * Compares references with ==, not equals, so an equal but distinct object is not found.
     */
    public static final boolean containsObject(Object[] a, Object b) {
        for (int i = 0; i < a.length; i++) {
            if (a[i] == b)
                return true;
        }
        
        return false;
    }
    
    /**
     * The delimiter is matched literally and empty pieces are kept. "a,,b" with "," gives {"a",
     * "", "b"}, and an input without the delimiter gives a one-element array holding it.
     */
    public static final String[] split(String in, String delim) {
        Vector vec = new Vector();
        int pos = -1;
        int pos2 = -1;
        
        pos = in.indexOf(delim);
        while (pos != -1) {
            vec.addElement(in.substring(0, pos));
            in = in.substring(pos + delim.length());
            pos = in.indexOf(delim);
        }
        vec.addElement(in);
        
        // convert to array
        String[] arr = new String[vec.size()];
        for (int i = 0; i < vec.size(); i++)
            arr[i] = vec.elementAt(i).toString();
        return arr;
    }
    
    /**
     * With skipEmpty true, empty pieces are dropped, so ",a,,b," gives {"a", "b"}; with false the
     * result matches split.
     */
    public static final String[] splitSkipEmpty(String in, String delim, boolean skipEmpty) {
        Vector vec = new Vector();
        int pos = -1;
        int pos2 = -1;
        
        pos = in.indexOf(delim);
        while (pos != -1) {
            if (!skipEmpty || in.substring(0, pos).length() != 0)
                vec.addElement(in.substring(0, pos));
            in = in.substring(pos + delim.length());
            pos = in.indexOf(delim);
        }
        if (!skipEmpty || in.length() != 0)
            vec.addElement(in);
        
        // convert to array
        String[] arr = new String[vec.size()];
        for (int i = 0; i < vec.size(); i++)
            arr[i] = vec.elementAt(i).toString();
        return arr;
    }
    
    /**
     * Splits at find and joins with replace, so "a.b.c", ".", "-" gives "a-b-c". When find does
     * not occur, base itself is returned.
     */
    public static final String replaceAll(String base, String find, String replace) {
        String[] parts = TextUtils.split(base, find);
        
        if (parts.length > 1) {
            StringBuffer n = new StringBuffer(parts[0]);
            for (int i = 1; i < parts.length; i++)
                n.append(replace).append(parts[i]);
            return n.toString();
        }
        
        return base;
    }
    
    /**
     * base must be strictly longer than lookFor, so startsWith("ab", "ab") returns false.
     */
    public static final boolean startsWith(String base, String lookFor) {
        if (base.length() > lookFor.length() && base.substring(0, lookFor.length()).equals(lookFor))
            return true;
        return false;
    }
    
    /**
     * writeUTF prefixes the bytes with a two-byte length, so the result is two bytes longer than
     * the encoded text. If writeUTF throws, for example for text encoding to more than 65535
     * bytes, the result is null.
     */
    public static final byte[] toModifiedUtf(String in) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(o);
        try {
            dos.writeUTF(in);
            byte[] res = o.toByteArray();
            o.close();
            return res;
        } catch (Exception e) {  }
        
        return null;
    }
    
    /**
     * Reads back consecutive length-prefixed writeUTF records and concatenates them; a truncated
     * or malformed record yields null.
     */
    public static final String fromModifiedUtf(byte[] in) {
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(in));
        StringBuffer sb = new StringBuffer();
        
        try {
            while (dis.available() > 0)
                sb.append(dis.readUTF());
            dis.close();
            return sb.toString();
        } catch (Exception e) {  }
        return null;
    }
    
    /**
     * Both bounds are inclusive. For min 1 and max 6 the range is 6, so r % 6 falls in 0 to 5, and
     * adding 1 gives 1 to 6. The sign of the raw value is removed first.
     */
    public static final int randomInt(int min, int max) {
        int r = random.nextInt();
        
        if (r < 0) {
            r = -r;
        }
        
        return r % (max - min + 1) + min;
    }
}
