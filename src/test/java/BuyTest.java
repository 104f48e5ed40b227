/*
 * Buys Sudoku Pocket from its detail on tab 2, then checks the bought record, the icon fetch and
 * that the JAD is handed over exactly once. After the install, the app shows in my apps, and
 * choosing Buy on it a second time ends on MENU_15 instead of the MENU_9 confirmation.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.Test;

/** Buying and downloading an app, which then shows in my apps once the phone installed it. */
public class BuyTest {
    @Test
    public void buysAnAppThatShowsInMyAppsOnceInstalledAndAsksBeforeBuyingItAgain() throws Exception {
        Phone.start();
        Phone.enterTab(false);
        Phone.down();
        DetailTest.openHot("Sudoku Pocket");
        DetailTest.option("Buy");
        Phone.fire();
        Phone.waitScreen(MenuItem.MENU_9);
        MenuPanel panel = MenuItem.currentItem().panel;
        assertTrue(panel.title, panel.title.startsWith("You are about to download Sudoku Pocket."));
        // Down presses move the focus to the first badge, whose hint is checked below; more than
        // 20 presses fails the test instead of looping forever.
        for (int presses = 0; !panel.badgesFocused || panel.focusIndex != 0; presses++) {
            assertTrue("no Buy option", presses < 20);
            Phone.down();
        }
        assertEquals("Buy", MenuItem.currentItem().hintText);
        // The app's icon is not cached, so buying fetches it.
        Path icon = Phone.cache().resolve("contentIcon_103.jpg");
        // Waiting first matters, because Files.delete throws when the file does not exist yet.
        Phone.waitFor("the icon", () -> Files.exists(icon));
        Files.delete(icon);
        Phone.fire();
        Phone.waitScreen(MenuItem.MENU_5);
        assertEquals("103;uid;Sudoku Pocket\n", Phone.readUtf("BoughtContents.sav"));
        Phone.waitFor("the fetched icon", () -> AppEntry.payload != null);
        Phone.idle();
        String jad = "the following URL: http://mobile.appstore.example/APPSTORE/dwn/103/ch/SudokuPocket.jad";
        int handover = Phone.output.indexOf(jad);
        // The second indexOf starts just past the first match and must find nothing.
        assertTrue("the JAD is handed over once", handover >= 0 && Phone.output.indexOf(jad, handover + 1) < 0);

        // startApp names this file in registry.types, so listing appstore/103 here stands for the
        // phone having installed the app.
        Files.write(Phone.registry(), Arrays.asList("appstore/103"));
        Phone.waitScreen(MenuItem.MENU_4);
        ItemGrid grid = MenuItem.currentItem().grid;
        assertEquals(Arrays.asList("103"), Arrays.asList(grid.uids));
        assertEquals(Arrays.asList("Sudoku Pocket"), Arrays.asList(grid.names));

        Phone.right();
        Phone.waitScreen(MenuItem.MENU_6);
        Phone.down();
        DetailTest.openHot("Sudoku Pocket");
        DetailTest.option("Buy");
        Phone.fire();
        Phone.waitScreen(MenuItem.MENU_15);
    }
}
