/*
 * Seeds the bought record and the registry file, starts the app on my apps and checks the grid. It
 * then opens a bookmark, launches an app and moves an icon with a long press. Finally it checks
 * that the new order is saved and survives a restart in a child JVM.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import javax.microedition.lcdui.Canvas;
import org.junit.Test;

/** My apps (tab 1): the grid of bought apps and bookmarks, launching and moving icons. */
public class MyAppsTest {
    static final String BOOKMARK = "http://bookmark.example/page";

    @Test
    public void launchesOpensABookmarkAndKeepsAMovedIconInPlaceAfterARestart() throws Exception {
        Phone.startStore(Paths.get("stubs/store-data.txt"), "3.0");
        Phone.newDir();
        // The grid shows these records in reverse order: 101, 103, 211, bookmark comes back as
        // bookmark, 211, 103, 101 once 212 is dropped.
        Phone.writeUtf("BoughtContents.sav", "101;uid;Block Drop\n103;uid;Sudoku Pocket\n"
                + "211;uid;Quick Notes\n212;uid;Pocket Calc\n" + BOOKMARK + ";url_shortcut;Bookmark;bm\n");
        // A cached bookmark image that doesn't decode shows the stock image.
        Files.write(Phone.cache().resolve("p_bm"), "not an image".getBytes());
        Files.write(Phone.registry(), Arrays.asList("appstore/101", "appstore/103", "appstore/211"));
        Phone.startApp(false);
        Phone.waitScreen(MenuItem.MENU_4);
        ItemGrid grid = MenuItem.currentItem().grid;
        // Pocket Calc is no longer registered: it leaves the grid and the record.
        assertArrayEquals(new String[] {BOOKMARK, "211", "103", "101"}, grid.uids);
        assertTrue(grid.images[0] == GameImages.getItemImage(14));
        assertTrue(Phone.readUtf("BoughtContents.sav").indexOf("212;") < 0);

        Phone.down();
        Phone.fire();
        Phone.waitFor("the bookmark", () -> Phone.output.indexOf("following URL: " + BOOKMARK) >= 0);

        Phone.right();
        assertEquals("Quick Notes", grid.names[grid.selectedIndex()]);
        Phone.fire();
        Phone.waitScreen(MenuItem.MENU_14);
        assertTrue(Phone.output.indexOf("type=appstore/211") >= 0);
        Phone.waitScreen(MenuItem.MENU_4);

        Phone.right();
        Phone.right();
        // Holding fire for 600 ms instead of the 60 of a press puts the grid in move mode. From
        // index 3 (101), three left presses carry the icon to index 0, and fire drops it there.
        Phone.hold(Canvas.FIRE, 600);
        assertTrue(MenuItem.currentItem().grid.active);
        Phone.left();
        Phone.left();
        Phone.left();
        Phone.fire();
        grid = MenuItem.currentItem().grid;
        assertTrue(!grid.active);
        assertArrayEquals(new String[] {"101", BOOKMARK, "211", "103"}, grid.uids);
        // The saved record is the grid reversed, as on loading.
        assertEquals("103;uid;Sudoku Pocket\n211;uid;Quick Notes\n" + BOOKMARK + ";url_shortcut;Bookmark;bm\n101;uid;Block Drop\n",
                Phone.readUtf("BoughtContents.sav"));

        Process restart = Phone.restart("grid");
        Phone.waitEnd(restart);
        String log = new String(Files.readAllBytes(Phone.dir.resolve("grid.log")));
        // The child only reports the grid's uids, so this order comes from the saved record.
        assertTrue(log, log.contains("RESULT 101," + BOOKMARK + ",211,103"));
    }
}
