/*
 * Lists tab 2's hot apps ten at a time and loads the last two through the "get more" row. It then
 * opens the eleventh app and returns with the selection kept.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** What's hot (tab 2): the hottest block with banners, rows, "get more", detail and back. */
public class WhatsHotTest {
    @Test
    public void listsTheHotAppsPageByPageAndOpensOne() throws Exception {
        Phone.start();
        String[] rows = Phone.enterTab(false);
        // The first page holds ten apps plus the "Get last 2" row; the second page brings the list
        // to 12 rows with no such row.
        assertEquals(11, rows.length);
        assertEquals("Block Drop", rows[0]);
        assertEquals("Get last 2", rows[10]);
        Phone.waitFor("the banners", () -> Phone.requests("images/banner/") == 3);

        Phone.down();
        Phone.downTo("Get last 2");
        Phone.fire();
        Phone.waitFor("the second page", () -> MenuItem.currentItem().list.labels.length == 12);
        // The selection lands on the first new row, index 10, where the get-more row was.
        assertEquals(10, Phone.selected());
        assertEquals("City Maps", Phone.rows()[Phone.selected()]);
        assertEquals(1, Phone.requests("rest/whatsHot?start=10&end=19"));

        Phone.fire();
        Phone.waitScreen(MenuItem.MENU_7);
        assertEquals("City Maps", AppEntry.current.title);
        assertSame(MenuItem.hotEntries[10], AppEntry.current);
        Phone.softKey(false);
        Phone.waitScreen(MenuItem.MENU_6);
        assertEquals(10, Phone.selected());
    }
}
