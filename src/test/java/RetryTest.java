/*
 * Starts the app with the store stopped, so entering tab 0 fails on MENU_25. It then restarts the
 * store on the same port the app's proxy setting uses, since startStore keeps the port once a
 * store was started. A fire then retries and shows tab 0 with the tabs focused.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Paths;
import org.junit.Test;

/** A list that fails to load is retried once the store answers again. */
public class RetryTest {
    @Test
    public void aFailedListIsRetriedOnceTheStoreAnswersAgain() throws Exception {
        Phone.start();
        Phone.stopStore();

        Phone.left();
        Phone.waitScreen(MenuItem.MENU_1);
        Phone.fire();
        Phone.waitScreen(MenuItem.MENU_25);

        Phone.startStore(Paths.get("stubs/store-data.txt"), "3.0");
        Phone.fire();
        Phone.waitScreen(MenuItem.MENU_2);
        assertArrayEquals(new String[] {"Games", "Tools", "Music"}, Phone.rows());
        assertTrue(MenuController.tabsFocused);
        assertEquals(0, MenuController.currentTab);
    }
}
