/*
 * Starts the application and loads its resources. startApp starts a single AppStarter thread.
 * setUp shows the Display2 canvas, starts the backlight thread and starts the GameLoop worker.
 * loadAll fills shared state in dependency order and then sets started. The other static helpers
 * rely on instance and display, which setUp assigns, so they must not be called before it.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

// ============================================================
//  Apps.java  –  Main application entry point (MIDlet)
//
//  Manages the application lifecycle: startup, pause and
//  shutdown.  On startup it creates the canvas, loads resources
//  and launches the worker thread.
// ============================================================

public class Apps extends MIDlet
{
    public static GameLoop               worker        = null;
    public static NameInputForm          searchForm    = null;
    public static boolean                started       = false;
    public static boolean                loaded        = false;
    public static int                    frameCount    = 0;
    public static boolean                startupRequested = false;

    public static Apps                   instance      = null;
    public static Display                display       = null;
    public static Display2               canvas        = null;
    public static boolean                destroyed     = false;
    public static Vector                 pending       = new Vector();
    public static String                 message       = "";

    // ----------------------------------------------------------
    //  MIDlet lifecycle
    // ----------------------------------------------------------
    public void startApp() {
        // The platform can call startApp again, for example after a pause. This flag makes sure
        // only one AppStarter thread is ever created.
        if (!startupRequested) {
            startupRequested = true;
            new AppStarter(this).start();
        }
    }

    /**
     * instance must be set before Display.getDisplay and before loadStrings, which reads the
     * resource through instance.getClass().
     */
    public final void setUp() {
        GameImages.loadPageImages();
        instance = this;
        display  = Display.getDisplay(instance);
        canvas   = new Display2();

        // These cached canvas sizes are what Layout.computeLayout and MenuItem read, so they must
        // be set before loadAll runs.
        Display2.canvasWidth  = canvas.getWidth();
        Display2.canvasHeight = canvas.getHeight();

        display.setCurrent(canvas);
        TextRenderer.initFonts();
        startLoader();

        // The worker starts only after the canvas, fonts and backlight thread exist.
        worker = new GameLoop();
        worker.start();
    }

    public void pauseApp()          {}

    /**
     * The shared destroyed flag is set before the platform is told that the MIDlet has ended.
     */
    public void destroyApp(boolean unconditional) {
        destroyed = true;
        notifyDestroyed();
    }

    /**
     * The order matters. loadStrings fills Config.configLines, which initItems reads.
     * computeLayout needs the item images loaded just before it and the fonts from setUp.
     * initItems uses Layout.textMargin, so it comes after computeLayout.
     */
    public static final void loadAll()
    {
        GameSettings.reset();
        loadStrings();
        GameImages.loadItemImages();
        GameImages.loadFadedImages();
        GameImages.loadShadeImage();
        Layout.computeLayout();

        MenuItem.initItems();
        MenuController.loadTexts();
        CarrierInfo.loadAppList();
        AppStorage.loadTexts();
        CarrierInfo.readCarrierInfo();

        FileStore.setReady(TaskQueue.onOperatorNetwork);
        AppStorage.loadPreinstalled();
        MenuBuilder.buildInstalledList();
        MenuBuilder.fillGridImages();
        ActionDispatcher.runCommand(30);
        // started turns true only after every loader above has returned.
        started = true;
    }

    /** Reads the length-prefixed UTF string table from the config resource. */
    public static final void loadStrings()
    {
        // The resource holds a two-byte big-endian string count, then one two-byte length per
        // string, then the string bodies back to back.
        byte[] bytes = TextUtils.readAllBytes(
                instance.getClass().getResourceAsStream(Config.configPath));

        Object  obj  = null;

        ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(bytes);
        // The high byte is multiplied by 256 and added to the low byte. For example, bytes 0x01
        // and 0x05 give 261 strings.
        Config.configLines = new String[arrayInputStream.read() * 256
                + arrayInputStream.read()];

        int[] count = new int[Config.configLines.length];
        for (int i = 0; i < count.length; i++) {
            count[i] = arrayInputStream.read() * 256 + arrayInputStream.read();
        }

        for (int i = 0; i < Config.configLines.length; i++) {
            // readUTF expects a length prefix, so the two length bytes are written back in front
            // of the body. For example, a length of 300 becomes the bytes 0x01 and 0x2C.
            byte[] data = new byte[count[i] + 2];
            data[0] = (byte)(count[i] >>> 8);
            data[1] = (byte) count[i];

            arrayInputStream.read(data, 2, count[i]);

            try {
                Config.configLines[i] = (new DataInputStream(
                        new ByteArrayInputStream(data))).readUTF();
            }
            catch (Exception ex) {
                // If a string cannot be decoded, its slot holds the four-letter text "null"
                // instead of a Java null.
                Config.configLines[i] = "null";
            }

            // A literal backslash followed by n in the resource becomes a real line break.
            Config.configLines[i] = TextUtils.replaceAll(
                    Config.configLines[i], "\\n", "\n");
        }
    }

    public static final void show(Displayable scr)  { display.setCurrent(scr); }
    public static final void startLoader()          { new BacklightThread().start(); }

    /**
     * Sends an "open" Invocation for "appstore/" plus the name through the registry of this class.
     * Any Throwable is swallowed, so a failure has no visible effect.
     */
    public static final void openStoreApp(String name)
    {
        try {
            Invocation inv = new Invocation(
                    null, "appstore/" + name, null, false, "open");
            Registry.getRegistry(instance.getClass().getName()).invoke(inv);
        }
        catch (Throwable t) {}
    }

    public static final void logEvent(String s) {
    }
}
