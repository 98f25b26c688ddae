/*
 * Chooses the main menu's last item, reached by one RIGHT that wraps from item 0, and checks that
 * the game reaches STATE_GAME_OVER with the music stopped, then the MIDlet and its render thread
 * end.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
    @Test
    public void exitShowsTheThanksThenEndsTheMidlet() {
        Phone.start();
        Phone.toMenu();
        Thread render = Phone.midlet.t;
        Phone.key(GameCanvas.KEY_RIGHT, GameCanvas.KEY_FIRE);
        Phone.waitForState(GameCanvas.STATE_GAME_OVER);
        assertEquals(-1, Music.track);
        Phone.waitFor("the MIDlet to end", () -> GameMIDlet.instance == null);
        assertNull(MIDletBridge.getMIDletContext(Phone.midlet));
        Phone.waitFor("the render thread to end", () -> !render.isAlive());
    }
}
