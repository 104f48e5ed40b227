/*
 * Searches from tab 0. Empty and two-letter text stop at MENU_21 and MENU_22, while "phone" leads
 * through the result categories and the results to an app's detail and back. A search with no
 * match returns to tab 0, and a stopped store gives MENU_23.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Searching from tab 0: the field, the checks on the text, result categories and results. */
public class SearchTest {
    /** Types the text into the search form from tab 0's search bar and presses its button. */
    static void search(String text) throws Exception {
        ListPanel list = MenuItem.currentItem().list;
        // Up presses reach the bottom bar, at most 20 of them; left and fire then open the search
        // form.
        for (int presses = 0; !list.bottomActive; presses++) {
            assertTrue("no search bar", presses < 20);
            Phone.up();
        }
        Phone.left();
        Phone.fire();
        Phone.waitFor("the search form", () -> Apps.display.getCurrent() == Apps.searchForm);
        Apps.searchForm.nameField.setString(text);
        // The form's text and OK command are driven directly instead of through keys; right and
        // fire then press the search button on the canvas.
        Apps.searchForm.commandAction(Apps.searchForm.okCommand, Apps.searchForm);
        Phone.waitFor("the canvas", () -> Apps.display.getCurrent() == Apps.canvas);
        Phone.right();
        Phone.fire();
    }

    @Test
    public void findsTheCategoriesAndAppsThatMatchAndChecksTheText() throws Exception {
        Phone.start();
        Phone.enterTab(true);
        Phone.down();

        search("");
        Phone.waitScreen(MenuItem.MENU_21);
        Phone.fire();
        Phone.waitScreen(MenuItem.MENU_2);
        search("ph");
        Phone.waitScreen(MenuItem.MENU_22);
        Phone.fire();
        Phone.waitScreen(MenuItem.MENU_2);

        search("phone");
        Phone.waitScreen(MenuItem.MENU_20);
        assertArrayEquals(new String[] {"1 Puzzle", "2 Office"}, Phone.rows());
        Phone.down();
        Phone.fire();
        Phone.waitScreen(MenuItem.MENU_19);
        assertArrayEquals(new String[] {"Quick Notes", "Pocket Calc"}, Phone.rows());
        // Choosing the second category, Office, asks with its id 21 for the first page, rows 0 to
        // 9.
        assertEquals(1, Phone.requests("rest/search?st=phone&id=21&start=0&end=9"));
        Phone.down();
        Phone.fire();
        Phone.waitScreen(MenuItem.MENU_7);
        // The detail shows the very entry object held in the results array.
        assertSame(MenuItem.searchEntries[1], AppEntry.current);
        Phone.softKey(false);
        Phone.waitScreen(MenuItem.MENU_19);
        Phone.softKey(false);
        Phone.waitScreen(MenuItem.MENU_20);
        Phone.softKey(false);
        Phone.waitScreen(MenuItem.MENU_2);

        // A search with no match returns to tab 0.
        search("nothing");
        // The screen is MENU_2 already, so waiting for the request first keeps waitScreen from
        // passing before the answer arrives.
        Phone.waitFor("the answer", () -> Phone.requests("st=nothing") == 1);
        Phone.waitScreen(MenuItem.MENU_2);

        // A search the store doesn't answer shows the search-failed message.
        Phone.stopStore();
        search("phone");
        Phone.waitScreen(MenuItem.MENU_23);
        Phone.fire();
        Phone.waitScreen(MenuItem.MENU_2);
    }
}
