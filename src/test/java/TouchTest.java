/*
 * Drives the app by taps on a 240 by 320 screen, going into tab 0's categories and back by taps
 * near the bottom corners. It then turns the screen to 320 by 240 and back, and checks the
 * layout's top and the list's bounds.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Touch through Display2's pointer methods, and turning the screen. */
public class TouchTest {
    /** Opens the row of the current list: a first tap selects it, a tap on the selected opens it. */
    static void tapRow(int row) throws Exception {
        ListPanel list = MenuItem.currentItem().list;
        // The tap lands 2 pixels below the row's top, as computed from the current selection.
        int y = list.computeItemYs(list.getSelectedY())[row] + 2;
        if (Phone.selected() != row) {
            Phone.tap(100, y);
            assertEquals(row, Phone.selected());
        }
        Phone.tap(100, y);
    }

    @Test
    public void tapsTabsRowsAndSoftKeysAndRelaysOutATurnedScreen() throws Exception {
        Phone.start();
        Phone.tap(40, 10);
        Phone.waitScreen(MenuItem.MENU_1);
        Phone.tap(30, 315);
        Phone.waitScreen(MenuItem.MENU_2);
        assertArrayEquals(new String[] {"Games", "Tools", "Music"}, Phone.rows());
        tapRow(1);
        Phone.waitScreen(MenuItem.MENU_3);
        assertArrayEquals(new String[] {"Office", "Maps"}, Phone.rows());
        Phone.tap(200, 315);
        Phone.waitScreen(MenuItem.MENU_2);

        Apps.canvas.sizeChanged(320, 240);
        Phone.idle();
        assertEquals(24, MenuItem.currentItem().topY);
        // In landscape the list still ends barSpacing above the footer.
        assertEquals(240 - MenuItem.currentItem().footerHeight, MenuItem.currentItem().listTop
                + MenuItem.currentItem().listHeight + Layout.barSpacing);
        tapRow(0);
        Phone.waitScreen(MenuItem.MENU_3);
        assertArrayEquals(new String[] {"Puzzle", "Action"}, Phone.rows());
        Apps.canvas.sizeChanged(240, 320);
        Phone.idle();
        // Turning back restores the portrait top of 30.
        assertEquals(30, MenuItem.currentItem().topY);
    }
}
