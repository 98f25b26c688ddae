/*
 * Drives the main menu of a game started once for the class and put back on its first item before
 * each test. The tests cover the states passed at start-up, the cursor's wrap, the guard against
 * an early choice, the four screens the menu opens, the help pages, the sound setting and the
 * scrolling credits. Keys go through Phone, and each test then reads the canvas's static fields
 * and Music.track.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenusTest {
    @BeforeClass
    public static void start() {
        Phone.start();
    }

    @Before
    public void mainMenu() {
        Phone.toMenu();
    }

    @Test
    public void startShowsTheSplashesThenTheMenuWithItsMusic() {
        assertEquals(Arrays.asList(GameCanvas.STATE_SPLASH_LOGO, GameCanvas.STATE_SPLASH_TITLE,
                GameCanvas.STATE_INTRO, GameCanvas.STATE_MENU), Phone.started);
        // the start-up table was deciphered by the program itself
        assertFalse(GameCanvas.checkHash0() || GameCanvas.checkHash1() || GameCanvas.checkHash2());
        assertEquals(0, Phone.menuMusic);
    }

    @Test
    public void menuArrowsMoveAndWrap() {
        // From item 0, LEFT goes to 1. From 1, RIGHT goes to 0 and then wraps to 4, and LEFT from
        // 4 wraps back to 0, so the menu has five items.
        Phone.key(GameCanvas.KEY_LEFT);
        assertEquals(1, GameCanvas.menuCursor);
        Phone.key(GameCanvas.KEY_RIGHT, GameCanvas.KEY_RIGHT);
        assertEquals(4, GameCanvas.menuCursor);
        Phone.key(GameCanvas.KEY_LEFT);
        assertEquals(0, GameCanvas.menuCursor);
    }

    @Test
    public void menuTakesNoChoiceBeforeItHasBeenShownAMoment() {
        // Setting the state again restarts the menu, so this FIRE lands before tick passes 7, the
        // point toMenu waits for. After 200 ms the menu is still showing.
        Phone.onUi(() -> GameCanvas.setState(GameCanvas.STATE_MENU));
        Phone.key(GameCanvas.KEY_FIRE);
        Phone.sleep(200);
        assertEquals(GameCanvas.STATE_MENU, Phone.state());
    }

    @Test
    public void menuOpensEachScreen() {
        // Item i, reached by i LEFT presses from item 0, opens opens[i].
        byte[] opens = { GameCanvas.STATE_LOADING, GameCanvas.STATE_HELP, GameCanvas.STATE_SOUND_SETTINGS,
                GameCanvas.STATE_CREDITS };
        for (int item = 0; item < opens.length; item++) {
            Phone.toMenu();
            for (int i = 0; i < item; i++) {
                Phone.key(GameCanvas.KEY_LEFT);
            }
            Phone.key(GameCanvas.KEY_FIRE);
            Phone.waitForState(opens[item]);
        }
    }

    /** Whether the help page shows its "<<" and ">>" arrows. */
    private static boolean[] helpArrows() {
        // Counts arrow-coloured pixels in two 29x20 boxes side by side at y 174: the left box for
        // "<<" and the right box for ">>".
        int[] frame = Phone.frame();
        return new boolean[] { Phone.count(frame, 0xF0F0FF, 90, 174, 29, 20) > 0,
                Phone.count(frame, 0xF0F0FF, 121, 174, 29, 20) > 0 };
    }

    @Test
    public void helpTurnsSixPagesAndStopsAtTheEnds() {
        // LEFT and FIRE choose item 1. In help, tick holds the page index, 0 to 5.
        Phone.key(GameCanvas.KEY_LEFT, GameCanvas.KEY_FIRE);
        Phone.waitForState(GameCanvas.STATE_HELP);
        assertTrue(Arrays.equals(new boolean[] { false, true }, helpArrows()));
        // Seven RIGHT presses over six pages stop at page 5, where only the left arrow shows.
        for (int i = 0; i < 7; i++) {
            Phone.key(GameCanvas.KEY_RIGHT);
        }
        assertEquals(5, GameCanvas.tick);
        assertTrue(Arrays.equals(new boolean[] { true, false }, helpArrows()));
        Phone.key(GameCanvas.KEY_LEFT);
        assertEquals(4, GameCanvas.tick);
        // Six LEFT presses from page 4 stop at page 0 rather than wrapping.
        for (int i = 0; i < 6; i++) {
            Phone.key(GameCanvas.KEY_LEFT);
        }
        assertEquals(0, GameCanvas.tick);
        Phone.key(GameCanvas.KEY_SOFT_RIGHT);
        assertEquals(GameCanvas.STATE_MENU, Phone.state());
    }

    @Test
    public void soundOffMutesAndOnPlaysTheMenuMusicAgain() {
        Phone.key(GameCanvas.KEY_LEFT, GameCanvas.KEY_LEFT, GameCanvas.KEY_FIRE);
        Phone.waitForState(GameCanvas.STATE_SOUND_SETTINGS);
        // Two DOWN presses leave the cursor on option 0, and UP moves it to option 1. FIRE on
        // option 1 mutes the sound and returns to the menu.
        Phone.key(GameCanvas.KEY_DOWN, GameCanvas.KEY_DOWN);
        assertEquals(0, GameCanvas.tick);
        Phone.key(GameCanvas.KEY_UP);
        assertEquals(1, GameCanvas.tick);
        Phone.key(GameCanvas.KEY_FIRE);
        assertEquals(GameCanvas.STATE_MENU, Phone.state());
        assertTrue(Phone.canvas().muted);
        assertEquals(-1, Music.track);
        // no music starts later
        Phone.newGame(0);
        assertEquals(-1, Music.track);

        Phone.toMenu();
        // Opened again while the sound is muted, an immediate FIRE turns it back on, and the menu
        // track 0 plays again.
        Phone.key(GameCanvas.KEY_LEFT, GameCanvas.KEY_LEFT, GameCanvas.KEY_FIRE);
        Phone.waitForState(GameCanvas.STATE_SOUND_SETTINGS);
        Phone.key(GameCanvas.KEY_FIRE);
        assertEquals(GameCanvas.STATE_MENU, Phone.state());
        assertFalse(Phone.canvas().muted);
        assertEquals(0, Music.track);
    }

    @Test
    public void aboutScrollsAndStartsAgain() {
        // Two RIGHT presses reach item 3, the credits. tick counts the scroll, rises past 200, and
        // drops below 10 when the lines start over.
        Phone.key(GameCanvas.KEY_RIGHT, GameCanvas.KEY_RIGHT, GameCanvas.KEY_FIRE);
        Phone.waitForState(GameCanvas.STATE_CREDITS);
        Phone.waitFor("the lines to scroll", () -> GameCanvas.tick > 200);
        Phone.waitFor("the scroll to start again", () -> GameCanvas.tick < 10);
        Phone.key(GameCanvas.KEY_SOFT_RIGHT);
        assertEquals(GameCanvas.STATE_MENU, Phone.state());
    }
}
