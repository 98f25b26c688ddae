/*
 * Alters element 12 of GameCanvas's private static names array by reflection, then checks that
 * starting play from the menu quits during loading.
 */
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

public class StartupCheckTest {
    @Test
    public void aMismatchQuitsInsteadOfStartingTheStage() throws Exception {
        Phone.start();
        Field field = GameCanvas.class.getDeclaredField("names");
        field.setAccessible(true);
        String[] names = (String[]) field.get(null);
        // Appending "0" makes element 12 differ from its loaded value.
        names[12] = names[12] + "0";
        Phone.toMenu();
        Phone.key(GameCanvas.KEY_FIRE);
        Phone.waitFor("the game to quit", () -> GameMIDlet.instance == null);
        assertEquals(GameCanvas.STATE_LOADING, Phone.state());
    }
}
