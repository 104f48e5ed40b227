/*
 * Views Sudoku Pocket's screenshots and rates it four stars, which raises its counts and drops the
 * Rate option. Then a vote the store refuses leaves the counts and options of Mahjong Tiles as
 * they were. openHot and option also serve BuyTest.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;
import org.junit.Test;

/** An app's detail, its screenshots and rating it. */
public class DetailTest {
    /** Opens the detail of the hot app on this row of tab 2. */
    static void openHot(String title) throws Exception {
        Phone.downTo(title);
        Phone.fire();
        Phone.waitScreen(MenuItem.MENU_7);
        assertEquals(title, AppEntry.current.title);
    }

    /** Moves into the detail's options and to the one with this label. */
    static void option(String label) throws Exception {
        MenuPanel panel = MenuItem.currentItem().panel;
        // Loops until the options have focus and the selected one carries the label; more than 20
        // presses fails the test instead of looping.
        for (int presses = 0; !panel.optionsFocused || !panel.options[panel.selectedOption].equals(label); presses++) {
            assertTrue("no option " + label, presses < 20);
            Phone.down();
        }
    }

    @Test
    public void showsScreenshotsAndRatesAnAppWhileAVoteTheStoreRefusesChangesNothing() throws Exception {
        // The test later edits its own copy of the data, so it makes the folder and starts the
        // store on that copy itself instead of calling Phone.start, which serves the shared stubs
        // file.
        Phone.newDir();
        Path data = Phone.dir.resolve("store-data.txt");
        Files.copy(Paths.get("stubs/store-data.txt"), data);
        Phone.startStore(data, "3.0");
        Phone.startApp(false);
        Phone.enterTab(false);
        Phone.down();
        openHot("Sudoku Pocket");
        MenuPanel panel = MenuItem.currentItem().panel;
        assertArrayEquals(new String[] {"Buy", "Screenshots", "Rate"}, panel.options);
        assertEquals("Number Nine", AppEntry.current.producer);

        option("Screenshots");
        Phone.fire();
        Phone.waitScreen(MenuItem.MENU_11);
        Phone.waitFor("the screenshots", () -> AppEntry.current.screenshotStates[0] == 2
                && AppEntry.current.screenshotStates[1] == 2 && AppEntry.current.screenshotStates[2] == 2);
        // Phone.requests counts the URLs that contain the text, so this is one request per
        // screenshot, and none of them is fetched twice.
        assertEquals(3, Phone.requests("images/screens/103P"));
        assertEquals(1, Phone.requests("images/screens/103P2.125.jpg"));
        Phone.softKey(false);
        Phone.waitScreen(MenuItem.MENU_7);

        option("Rate");
        Phone.fire();
        Phone.waitScreen(MenuItem.MENU_12);
        // The rating screen opens at 3 stars; one right press makes the vote 4, the value in the
        // request below.
        assertEquals(3, MenuItem.voteStars);
        Phone.right();
        Phone.fire();
        Phone.waitScreen(MenuItem.MENU_16);
        assertEquals(1, Phone.requests("rest/addVote?id=103&value=4"));
        Phone.fire();
        Phone.waitScreen(MenuItem.MENU_7);
        assertEquals(21, AppEntry.current.voteCount);
        assertEquals(94, AppEntry.current.voteSum);
        assertArrayEquals(new String[] {"Buy", "Screenshots"}, MenuItem.currentItem().panel.options);

        // The store no longer knows the next app, so it refuses its vote.
        Files.write(data, Files.readAllLines(data).stream().filter(l -> !l.startsWith("app|104|"))
                .collect(Collectors.toList()));
        // The store server rereads its data file on each request, so the edit counts from the next
        // vote on.
        Phone.softKey(false);
        Phone.waitScreen(MenuItem.MENU_6);
        Phone.down();
        openHot("Mahjong Tiles");
        option("Rate");
        Phone.fire();
        Phone.waitScreen(MenuItem.MENU_12);
        // Firing at once votes the default stars; the refusal leads to MENU_17 instead of MENU_16.
        Phone.fire();
        Phone.waitScreen(MenuItem.MENU_17);
        Phone.fire();
        Phone.waitScreen(MenuItem.MENU_7);
        assertEquals(7, AppEntry.current.voteCount);
        assertEquals(21, AppEntry.current.voteSum);
        assertTrue(MenuItem.currentItem().panel.options.length == 3);
    }
}
