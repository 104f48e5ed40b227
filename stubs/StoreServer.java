/*
 * Serves each request on one handler: it prints the line "GET " plus the URI, which Phone's reader
 * thread collects, and then reloads the data file. It then dispatches on the path after
 * "/APPSTORE/": to a drawn PNG, a JAD text, the updatecheck answer, or the XML that rest builds. A
 * rest path it doesn't know gets an empty 404, and a RuntimeException while answering gets a 500
 * carrying the exception's text. The one state kept between requests is addedVotes: rest/addVote
 * merges into it, and contents and rank add it onto the file's counts. main's printed first line
 * begins with "store", which Phone.startStore waits for before sending requests.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app store's server, which can't be had here. It answers the URLs that
 * AppStoreUrls builds under /APPSTORE with the XML shapes XmlResponseParser walks, every value
 * computed from the data file (read afresh on each request), and images drawn from the ids.
 * Votes are kept in memory beside the file's counts. It listens on loopback; the app reaches it
 * through the JVM's HTTP proxy setting, as a proxied request carries the whole URL.
 *
 * Usage: java stubs/StoreServer.java PORT DATAFILE [VERSION]
 * VERSION is the store's newest app version (default 3.0): updatecheck answers only when it is
 * newer than the one asked for.
 */
public class StoreServer {
    record Category(int id, int parent, String title) {}

    record App(int id, int category, String title, int price, String currency, String producer,
               int votes, int voteSum, int screens, boolean hot, String description) {}

    static Path dataFile;
    static String version;
    // Per app id: the votes added, their sum and the user's latest vote.
    static final Map<Integer, int[]> addedVotes = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        dataFile = Paths.get(args[1]);
        version = args.length > 2 ? args[2] : "3.0";
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StoreServer::handle);
        server.start();
        System.out.println("store stand-in on 127.0.0.1:" + port + " serving " + dataFile);
    }

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        System.out.println("GET " + ex.getRequestURI());
        try {
            int at = path.indexOf("/APPSTORE/");
            String p = at < 0 ? "" : path.substring(at + "/APPSTORE/".length());
            List<Category> cats = new ArrayList<>();
            List<App> apps = new ArrayList<>();
            Map<Integer, String> texts = new HashMap<>();
            load(cats, apps, texts);
            if (p.startsWith("images/")) {
                image(ex, p);
            } else if (p.startsWith("dwn/") || p.equals("update/3Apps.jad")) {
                send(ex, 200, "text/vnd.sun.j2me.app-descriptor", jad(p));
            } else if (p.equals("updatecheck")) {
                if (newer(version, q.getOrDefault("version", "0"))) {
                    send(ex, 200, "text/plain", "version=" + version + "\n");
                } else {
                    send(ex, 404, "text/plain", "");
                }
            } else {
                String xml = rest(p, q, cats, apps, texts);
                if (xml == null) {
                    send(ex, 404, "text/plain", "");
                } else {
                    send(ex, 200, "text/xml; charset=UTF-8", xml);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    static String rest(String p, Map<String, String> q, List<Category> cats, List<App> apps,
                       Map<Integer, String> texts) {
        switch (p) {
            case "rest/categories": {
                int parent = q.containsKey("id") ? Integer.parseInt(q.get("id")) : 0;
                StringBuilder b = new StringBuilder();
                for (Category c : cats) {
                    if (c.parent() == parent) {
                        b.append(category(c, apps, cats, a -> true));
                    }
                }
                return wrap("categories", b);
            }
            case "rest/categoryContents": {
                int id = Integer.parseInt(q.get("id"));
                List<App> list = filter(apps, a -> a.category() == id
                        && (!"0".equals(q.get("price")) || a.price() == 0));
                String sort = q.getOrDefault("sort", "0");
                if (sort.equals("1")) {
                    list.sort(Comparator.comparing(a -> a.title().toLowerCase()));
                } else if (sort.equals("2")) {
                    list.sort(Comparator.comparingDouble(StoreServer::rank).reversed());
                }
                return wrap("categoryContents", contents(slice(list, q)));
            }
            case "rest/whatsHot": {
                List<App> hot = filter(apps, App::hot);
                return "<root><whatsHot><count>" + hot.size() + "</count><response>"
                        + contents(slice(hot, q)) + "</response></whatsHot></root>";
            }
            case "rest/searchCategories": {
                String st = q.getOrDefault("st", "");
                StringBuilder b = new StringBuilder();
                for (Category c : cats) {
                    if (filter(apps, a -> a.category() == c.id() && matches(a, st)).size() > 0) {
                        b.append(category(c, apps, cats, a -> matches(a, st)));
                    }
                }
                return wrap("searchCategories", b);
            }
            case "rest/search": {
                String st = q.getOrDefault("st", "");
                int id = Integer.parseInt(q.get("id"));
                return wrap("search", contents(slice(
                        filter(apps, a -> a.category() == id && matches(a, st)), q)));
            }
            case "rest/addVote": {
                int id = Integer.parseInt(q.getOrDefault("id", "-1"));
                int value = Integer.parseInt(q.getOrDefault("value", "0"));
                boolean known = !filter(apps, a -> a.id() == id).isEmpty();
                String status = "failure";
                if (known && value >= 1 && value <= 5) {
                    addedVotes.merge(id, new int[] {1, value, value},
                            (x, y) -> new int[] {x[0] + y[0], x[1] + y[1], y[2]});
                    status = "success";
                }
                return "<root><addVote><status>" + status + "</status></addVote></root>";
            }
            case "rest/text": {
                StringBuilder b = new StringBuilder();
                for (Map.Entry<Integer, String> t : texts.entrySet()) {
                    b.append("<text><id>").append(t.getKey()).append("</id><text>")
                            .append(esc(t.getValue())).append("</text></text>");
                }
                return wrap("text", b);
            }
            case "rest/dataPackages":
                return wrap("dataPackages", new StringBuilder());
            case "rest/addDataPackage":
                return "<root><addDataPackage><status>success</status></addDataPackage></root>";
            default:
                return null;
        }
    }

    static String category(Category c, List<App> apps, List<Category> cats, Predicate<App> also) {
        List<App> in = filter(apps, a -> (a.category() == c.id() || parentOf(cats, a.category()) == c.id())
                && also.test(a));
        long free = in.stream().filter(a -> a.price() == 0).count();
        return "<category><id>" + c.id() + "</id><title>" + esc(c.title()) + "</title><count>"
                + in.size() + "</count><free>" + free + "</free></category>";
    }

    static int parentOf(List<Category> cats, int id) {
        for (Category c : cats) {
            if (c.id() == id) {
                return c.parent();
            }
        }
        return -1;
    }

    static StringBuilder contents(List<App> list) {
        StringBuilder b = new StringBuilder();
        for (App a : list) {
            int[] added = addedVotes.getOrDefault(a.id(), new int[3]);
            b.append("<content><id>").append(a.id()).append("</id><title>").append(esc(a.title()))
                    .append("</title><description>").append(esc(a.description()))
                    .append("</description><price>").append(a.price())
                    .append("</price><currency>").append(esc(a.currency()))
                    .append("</currency><votecount>").append(a.votes() + added[0])
                    .append("</votecount><votesum>").append(a.voteSum() + added[1])
                    .append("</votesum><uservote>").append(added[2])
                    .append("</uservote><producer>").append(esc(a.producer()))
                    .append("</producer><screenscount>").append(a.screens())
                    .append("</screenscount><reviewscount>0</reviewscount></content>");
        }
        return b;
    }

    static double rank(App a) {
        int[] added = addedVotes.getOrDefault(a.id(), new int[2]);
        int votes = a.votes() + added[0];
        return votes == 0 ? 0 : (double) (a.voteSum() + added[1]) / votes;
    }

    static boolean matches(App a, String st) {
        String s = st.toLowerCase();
        return !s.isEmpty() && (a.title().toLowerCase().contains(s)
                || a.description().toLowerCase().contains(s));
    }

    static List<App> slice(List<App> list, Map<String, String> q) {
        int start = Math.max(0, Integer.parseInt(q.getOrDefault("start", "0")));
        int end = Math.min(list.size() - 1, Integer.parseInt(q.getOrDefault("end", "9")));
        return start > end ? new ArrayList<>() : new ArrayList<>(list.subList(start, end + 1));
    }

    static List<App> filter(List<App> apps, Predicate<App> p) {
        List<App> out = new ArrayList<>();
        for (App a : apps) {
            if (p.test(a)) {
                out.add(a);
            }
        }
        return out;
    }

    static String wrap(String name, CharSequence items) {
        return "<root><" + name + "><response>" + items + "</response></" + name + "></root>";
    }

    /** images/KIND/NAME.SIZE.jpg: a PNG SIZE wide, its colour drawn from the name. */
    static void image(HttpExchange ex, String p) throws IOException {
        String file = p.substring(p.lastIndexOf('/') + 1);
        String[] parts = file.split("\\.");
        if (parts.length < 3) {
            send(ex, 404, "text/plain", "");
            return;
        }
        int w = Integer.parseInt(parts[1]);
        int h = p.startsWith("images/banner/") ? w * 9 / 16 : p.startsWith("images/screens/") ? w * 4 / 3 : w;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((parts[0].hashCode() & 0xff) / 255f, 0.6f, 0.8f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.WHITE);
        g.drawString(parts[0], 2, Math.min(h - 2, 14));
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    static String jad(String p) {
        String name = p.substring(p.lastIndexOf('/') + 1).replace(".jad", "");
        return "MIDlet-Name: " + name + "\nMIDlet-Version: " + version
                + "\nMIDlet-Vendor: App store\nMIDlet-Jar-URL: " + name + ".jar\n";
    }

    static boolean newer(String have, String asked) {
        String[] a = have.split("\\.");
        String[] b = asked.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    /** Reads the data file: category, app and text lines, fields split by '|'. */
    static void load(List<Category> cats, List<App> apps, Map<Integer, String> texts) throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "category" -> cats.add(new Category(Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3]));
                case "app" -> apps.add(new App(Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3],
                        Integer.parseInt(f[4]), f[5], f[6], Integer.parseInt(f[7]), Integer.parseInt(f[8]),
                        Integer.parseInt(f[9]), f[10].equals("1"), f[11]));
                case "text" -> texts.put(Integer.parseInt(f[1]), f[2]);
                default -> throw new IllegalArgumentException("unknown line: " + line);
            }
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }
}
