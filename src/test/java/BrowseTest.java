/*
 * Drives the phone through one browsing session by key presses, checking the screens, rows, labels
 * and requests it produces. The steps run in order, each starting from the screen the previous one
 * left.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Browsing the catalogue: categories, subcategories, contents with sort and "get more". */
public class BrowseTest {
    @Test
    public void browsesFromTheTabBarToContentsAndBack() throws Exception {
        Phone.start();
        assertEquals(MenuItem.MENU_5, Phone.screen());

        assertArrayEquals(new String[] {"Games", "Tools", "Music"}, Phone.enterTab(true));

        Phone.down();
        Phone.fire();
        Phone.waitScreen(MenuItem.MENU_3);
        assertArrayEquals(new String[] {"Puzzle", "Action"}, Phone.rows());
        Phone.fire();
        Phone.waitScreen(MenuItem.MENU_8);
        String[] rows = Phone.rows();
        // Ten content rows, then a "Get last 2" row at index 10.
        assertEquals(11, rows.length);
        assertEquals("Block Drop", rows[0]);
        assertEquals("Get last 2", rows[10]);
        assertEquals("Free", MenuItem.currentItem().list.subLabels[0]);
        assertEquals("1.99 EUR", MenuItem.currentItem().list.subLabels[1]);
        // Block Drop: 10 votes summing 38 show 3.8 stars.
        assertEquals(38, MenuItem.currentItem().list.ratings[0]);

        Phone.up();
        assertTrue(MenuItem.currentItem().list.topBarActive);
        // Firing on the top bar puts the first rows in alphabetical order and sets viewMode to 3.
        Phone.fire();
        rows = Phone.rows();
        assertEquals("Block Drop", rows[0]);
        assertEquals("Bubble Pop", rows[1]);
        assertEquals("Card Solitaire", rows[2]);
        assertEquals(3, AppEntry.viewMode);

        Phone.up();
        Phone.right();
        Phone.right();
        // Two steps right pick an option that sends one request with price=0 and leaves four rows.
        Phone.fire();
        rows = Phone.rows();
        assertArrayEquals(new String[] {"Block Drop", "Bubble Pop", "Card Solitaire", "Jigsaw Fun"}, rows);
        assertEquals(1, Phone.requests("price=0"));

        Phone.up();
        Phone.left();
        Phone.left();
        Phone.fire();
        assertEquals(3, AppEntry.viewMode);
        Phone.downTo("Get last 2");
        // The two new rows take the place of "Get last 2", so 10 + 2 = 12 rows, fetched with
        // start=10, end=19 and sort=1.
        Phone.fire();
        rows = Phone.rows();
        assertEquals(12, rows.length);
        assertEquals("Word Grid", rows[11]);
        assertEquals(1, Phone.requests("start=10&end=19&sort=1"));

        // The left soft key goes back one level at a time, and each parent list keeps the entry
        // that was opened selected.
        Phone.softKey(false);
        Phone.waitScreen(MenuItem.MENU_3);
        assertEquals(0, Phone.selected());
        Phone.softKey(false);
        Phone.waitScreen(MenuItem.MENU_2);
        assertEquals("Games", Phone.rows()[Phone.selected()]);
    }
}
