import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Canvas;

/**
 * Runs the MIDlet Apps in MicroEmulator without a window, as the phone does, against the store
 * stand-in, and drives it as a user does through Display2's key and pointer methods. The MIDlet's
 * state is static, so each test class runs in a JVM of its own (see the pom); a restart runs the
 * phone again in a child JVM through main.
 */
class Phone {
    static Process store;
    static final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    static int port;
    static final StringBuffer output = new StringBuffer();
    static Path dir;

    /** Starts the store stand-in on a free port with the given data file and version. */
    static void startStore(Path data, String version) throws Exception {
        if (store == null) {
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
        }
        store = new ProcessBuilder(java(), "stubs/StoreServer.java", String.valueOf(port),
                data.toString(), version).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(store.getInputStream()));
        String first = out.readLine();
        assertTrue("store stand-in did not start: " + first, first != null && first.startsWith("store"));
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) {
                    if (line.startsWith("GET ")) {
                        requests.add(line.substring(4));
                    }
                }
            } catch (IOException e) {
                // the stand-in stopped
            }
        });
        reader.setDaemon(true);
        reader.start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> store.destroy()));
    }

    /** Starts the store stand-in on its own data, and the app on a new folder. */
    static void start() throws Exception {
        startStore(Paths.get("stubs/store-data.txt"), "3.0");
        newDir();
        startApp(false);
    }

    /** Enters tab 0 (on the left) or tab 2 through the notice shown off the operator's network. */
    static String[] enterTab(boolean left) throws Exception {
        if (left) {
            left();
        } else {
            right();
        }
        waitScreen(MenuItem.MENU_1);
        fire();
        waitScreen(left ? MenuItem.MENU_2 : MenuItem.MENU_6);
        return rows();
    }

    static void stopStore() throws InterruptedException {
        store.destroy();
        store.waitFor();
    }

    /** A folder of the test's own holding the phone's file system and the registry's file. */
    static Path newDir() throws IOException {
        dir = Files.createTempDirectory("phone");
        Files.createDirectories(fs().resolve("c:/system"));
        Files.write(registry(), new byte[0]);
        return dir;
    }

    static Path fs() {
        return dir.resolve("home/.microemulator/filesystem");
    }

    static Path cache() {
        return fs().resolve("c:/system/3Apps_AT");
    }

    static Path registry() {
        return dir.resolve("registry.txt");
    }

    /** Starts the MIDlet as the README's command does, without the window. */
    static void startApp(boolean operator) throws Exception {
        System.setProperty("java.awt.headless", "true");
        java.io.PrintStream out = System.out;
        System.setOut(new java.io.PrintStream(new java.io.OutputStream() {
            public void write(int b) {
                out.write(b);
                output.append((char) b);
            }
        }, true));
        System.setProperty("user.home", dir.resolve("home").toString());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("registry.types", registry().toString());
        if (operator) {
            System.setProperty("com.sonyericsson.net.cmcc", "232");
            System.setProperty("com.sonyericsson.net.cmnc", "10");
        }
        org.microemu.app.Headless.main(new String[] {"--impl", "org.microemu.cldc.file.FileSystem",
            "--resizableDevice", "240", "320", "--appclassloader", "system", "Apps"});
        waitFor("the app to start", () -> Apps.started);
        idle();
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Waits until no transition or scroll is running, as input is ignored meanwhile. */
    static void idle() throws InterruptedException {
        Thread.sleep(60);
        waitFor("the screen to settle", () -> !Stamina.inTransition() && !Stamina.isScrolling());
    }

    static void press(int gameAction) throws InterruptedException {
        hold(gameAction, 60);
    }

    static void hold(int gameAction, int millis) throws InterruptedException {
        idle();
        int code = Apps.canvas.getKeyCode(gameAction);
        Apps.canvas.keyPressed(code);
        Thread.sleep(millis);
        Apps.canvas.keyReleased(code);
        idle();
    }

    static void up() throws InterruptedException { press(Canvas.UP); }
    static void down() throws InterruptedException { press(Canvas.DOWN); }
    static void left() throws InterruptedException { press(Canvas.LEFT); }
    static void right() throws InterruptedException { press(Canvas.RIGHT); }
    static void fire() throws InterruptedException { press(Canvas.FIRE); }

    static void softKey(boolean left) throws InterruptedException {
        idle();
        Apps.canvas.keyPressed(left ? Display2.leftSoftKeys[0] : Display2.rightSoftKeys[0]);
        idle();
    }

    static void tap(int x, int y) throws InterruptedException {
        idle();
        Apps.canvas.pointerPressed(x, y);
        Thread.sleep(60);
        Apps.canvas.pointerReleased(x, y);
        idle();
    }

    static int screen() {
        return MenuItem.currentScreen;
    }

    static void waitScreen(int screen) throws InterruptedException {
        waitFor("screen " + screen + " (now " + screen() + ")", () -> screen() == screen);
        idle();
    }

    /** Waits until the current list has stopped loading and shows rows. */
    static String[] rows() throws InterruptedException {
        waitFor("the list to load", () -> MenuItem.currentItem().list != null
                && !MenuItem.currentItem().list.isBlocked());
        idle();
        return MenuItem.currentItem().list.labels;
    }

    static int selected() {
        return MenuItem.currentItem().list.selectedIndex;
    }

    /** Moves down the current list to the row with this label. */
    static void downTo(String label) throws InterruptedException {
        String[] rows = rows();
        while (!rows[selected()].equals(label)) {
            int before = selected();
            down();
            assertTrue("no row " + label, selected() != before);
        }
    }

    static int requests(String prefix) {
        synchronized (requests) {
            return (int) requests.stream().filter(r -> r.contains(prefix)).count();
        }
    }

    /** Writes a file the app keeps in modified UTF-8 (FileStore). */
    static void writeUtf(String name, String text) throws IOException {
        Files.createDirectories(cache());
        try (java.io.DataOutputStream out = new java.io.DataOutputStream(
                Files.newOutputStream(cache().resolve(name)))) {
            out.writeUTF(text);
        }
    }

    /** Reads a file the app keeps in modified UTF-8 (FileStore). */
    static String readUtf(String name) throws IOException {
        return new java.io.DataInputStream(Files.newInputStream(cache().resolve(name))).readUTF();
    }

    static String java() {
        return Paths.get(System.getProperty("java.home"), "bin", "java").toString();
    }

    /** Runs a second phone on the same folder in a child JVM, as a restart of the app. */
    static Process restart(String scenario) throws IOException {
        return new ProcessBuilder(java(), "-cp", System.getProperty("java.class.path"), "Phone",
                dir.toString(), String.valueOf(port), scenario)
                .redirectErrorStream(true).redirectOutput(dir.resolve(scenario + ".log").toFile()).start();
    }

    /** Waits for a restarted phone to end, and fails the test when it hasn't within a minute. */
    static void waitEnd(Process p) throws InterruptedException {
        boolean ended = p.waitFor(60, TimeUnit.SECONDS);
        p.destroyForcibly();
        assertTrue("the restarted phone did not end within a minute", ended);
    }

    /**
     * The child JVM of restart: starts the app on the given folder, runs the scenario, prints what
     * it saw and exits.
     */
    public static void main(String[] args) throws Exception {
        dir = Paths.get(args[0]);
        port = Integer.parseInt(args[1]);
        try {
            startApp(false);
            System.out.println("RESULT " + scenario(args[2]));
        } catch (Throwable e) {
            e.printStackTrace();
            System.exit(1);
        }
        System.exit(0);
    }

    /** What a restarted phone does and reports. */
    static String scenario(String name) throws Exception {
        switch (name) {
            case "categories":
                String main = String.join(",", enterTab(true));
                down();
                fire();
                waitScreen(MenuItem.MENU_3);
                return main + ";" + String.join(",", rows());
            case "grid":
                waitScreen(MenuItem.MENU_4);
                return String.join(",", MenuItem.currentItem().grid.uids);
            default:
                throw new IllegalArgumentException(name);
        }
    }
}
