/*
 * Shows that a restarted app reads the category lists from the phone's cache instead of asking the
 * store, and asks again once the cached files are two hours old. Each restart is a child JVM that
 * uses the same store port, so its requests add to the counts seen here.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/** The lists cached on the phone's file system stand for an hour (AppStorage, FileStore). */
public class CacheTest {
    static String restart() throws Exception {
        Process p = Phone.restart("categories");
        Phone.waitEnd(p);
        String log = new String(Files.readAllBytes(Phone.dir.resolve("categories.log")));
        return log.substring(log.indexOf("RESULT ") + 7).trim();
    }

    static int mainCategoryRequests() {
        // Counts the URLs that hold rest/categories, less those with a query: rest/categories and
        // rest/categories?id=1 give 2 - 1 = 1.
        return Phone.requests("rest/categories") - Phone.requests("rest/categories?");
    }

    @Test
    public void aSecondStartWithinAnHourReadsTheCacheAndLaterAsksAgain() throws Exception {
        Phone.start();
        Phone.enterTab(true);
        Phone.down();
        Phone.fire();
        Phone.waitScreen(MenuItem.MENU_3);
        Phone.rows();
        assertEquals(1, mainCategoryRequests());
        assertEquals(1, Phone.requests("rest/categories?id=1"));

        assertEquals("Games,Tools,Music;Puzzle,Action", restart());
        assertEquals(1, mainCategoryRequests());
        assertEquals(1, Phone.requests("rest/categories?id=1"));

        for (File f : Phone.cache().toFile().listFiles()) {
            f.setLastModified(System.currentTimeMillis() - 2 * 3600000L);
        }
        assertEquals("Games,Tools,Music;Puzzle,Action", restart());
        assertEquals(2, Phone.requests("rest/categories?id=1"));
        assertEquals(2, mainCategoryRequests());
    }
}
