import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Paths;
import org.junit.Test;

/** The update check that goes out with the first loads (here at start, on the operator's network). */
public class UpdateTest {
    @Test
    public void aNewerVersionIsHandedToThePlatformAndTheAppCloses() throws Exception {
        Phone.startStore(Paths.get("stubs/store-data.txt"), "3.1");
        Phone.newDir();
        Phone.startApp(true);
        Phone.waitScreen(MenuItem.MENU_26);
        assertEquals(1, Phone.requests("updatecheck?version=3.0"));
        Phone.fire();
        Phone.waitFor("the app to close", () -> Apps.destroyed);
        assertTrue(Phone.output.indexOf(
                "following URL: http://mobile.appstore.example/APPSTORE/update/3Apps.jad") >= 0);
    }
}
