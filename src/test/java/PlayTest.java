import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlayTest {
    @BeforeClass
    public static void start() {
        Phone.start();
    }

    /** Puts an enemy at this distance ahead of the player, at his depth. */
    private static f enemyAt(int index, int distance) {
        f enemy = Phone.game().enemies[index];
        enemy.x = Phone.game().j.x + distance;
        enemy.y = Phone.game().j.y;
        return enemy;
    }

    /** Chooses the item of the menu on show, after the menu has been shown a moment. */
    private static void choose(int item, int itemKey) {
        Phone.waitFor("the menu to take a choice", () -> GameCanvas.tick > 7
                || Phone.state() == GameCanvas.STATE_PAUSE_MENU);
        for (int i = 0; i < item; i++) {
            Phone.key(itemKey);
        }
        Phone.key(GameCanvas.KEY_FIRE);
        Phone.waitFor("the choice", () -> !GameCanvas.selectPending);
    }

    /** Chooses an item that quits, and goes back to the main menu before the game ends. */
    private static void chooseQuit(int item, int itemKey) {
        Phone.waitFor("the menu to take a choice", () -> GameCanvas.tick > 7
                || Phone.state() == GameCanvas.STATE_PAUSE_MENU);
        GameMIDlet.frameDelay = 300;
        for (int i = 0; i < item; i++) {
            Phone.key(itemKey);
        }
        Phone.key(GameCanvas.KEY_FIRE);
        Phone.waitForState(GameCanvas.STATE_GAME_OVER);
        Phone.onUi(() -> GameCanvas.setState(GameCanvas.STATE_MENU));
        GameMIDlet.frameDelay = 10;
    }

    @Test
    public void newGameLoadsOpensTheCurtainsAndWalksThePlayerIn() {
        Phone.toMenu();
        // frames as the game has them, so that keys land in the stage intro
        GameMIDlet.frameDelay = 100;
        Phone.key(GameCanvas.KEY_FIRE);
        Phone.waitForState(GameCanvas.STATE_LOADING);
        Phone.waitForState(GameCanvas.STATE_TRANSITION_OUT);
        assertEquals(-f.HALF, Phone.game().j.x);
        assertEquals(3, Phone.game().enemies.length);
        Phone.waitFor("the walk-in", () -> Phone.game().j.s == f.WALK_IN);
        // keys do nothing before play begins
        Phone.key(GameCanvas.KEY_5, GameCanvas.KEY_LEFT);
        assertEquals(f.WALK_IN, Phone.game().j.s);
        Phone.waitForState(GameCanvas.STATE_PLAY);
        GameMIDlet.frameDelay = 10;
        assertEquals(-f.HALF + 26 * 3, Phone.game().j.x);
        assertEquals(e.MAX_HP, Phone.game().j.o);
        assertEquals(1, Music.track);
    }

    @Test
    public void moveWalksRunsAndTheViewFollowsInsideTheStreet() {
        Phone.newGame(0);
        f j = Phone.game().j;
        Phone.onUi(() -> Phone.game().enemies = new f[0]);
        int x = j.x;
        Phone.hold(GameCanvas.KEY_6, 5);
        assertTrue(j.x >= x + 5 * 3);
        assertEquals(f.STAND, j.s);
        x = j.x;
        Phone.frames(3);
        assertEquals(x, j.x);

        Phone.hold(GameCanvas.KEY_UP, 40);
        assertEquals(e.TOP, j.y);
        Phone.hold(GameCanvas.KEY_8, 5);
        assertEquals(e.TOP + 5 * 3, j.y, 3);
        Phone.hold(GameCanvas.KEY_2, 40);

        // a double press runs, at twice the speed, to the street's end
        Phone.key(GameCanvas.KEY_RIGHT);
        Phone.hold(GameCanvas.KEY_RIGHT, 1);
        Phone.display().keyPressed(GameCanvas.KEY_RIGHT);
        Phone.onUi(() -> { });
        assertEquals(f.RUN, j.s);
        x = j.x;
        Phone.frames(5);
        assertTrue(j.x >= x + 5 * 6);
        Phone.frames(150);
        Phone.display().keyReleased(GameCanvas.KEY_RIGHT);
        Phone.onUi(() -> { });
        assertEquals(e.LENGTH - f.HALF, j.x);
        assertEquals(e.LENGTH - GameCanvas.SCREEN_WIDTH, View.x);

        // a second press after a while only walks
        Phone.key(GameCanvas.KEY_LEFT);
        Phone.frames(e.DOUBLE_PRESS + 1);
        Phone.display().keyPressed(GameCanvas.KEY_4);
        Phone.onUi(() -> { });
        assertEquals(f.WALK, j.s);
        Phone.frames(300);
        Phone.display().keyReleased(GameCanvas.KEY_4);
        Phone.onUi(() -> { });
        assertEquals(f.HALF, j.x);
        assertEquals(0, View.x);
    }

    @Test
    public void attacksHitTheEnemiesInReachOnly() {
        Phone.newGame(0);
        Phone.onUi(() -> {
            enemyAt(0, 30);
            enemyAt(1, -50);
            enemyAt(2, 130);
        });
        f[] enemies = Phone.game().enemies;
        Phone.key(GameCanvas.KEY_FIRE);
        assertEquals(e.ENEMY_HP - 10, enemies[0].o);
        assertEquals(f.HURT, enemies[0].s);
        assertEquals(e.ENEMY_HP, enemies[1].o);
        Phone.waitFor("the punch to end", () -> Phone.game().j.s == f.STAND);
        Phone.key(GameCanvas.KEY_3);
        assertEquals(e.ENEMY_HP - 25, enemies[0].o);
        assertEquals(e.ENEMY_HP, enemies[1].o);
        Phone.waitFor("the kick to end", () -> Phone.game().j.s == f.STAND);
        // the special hits on both sides, and an enemy at 0 is out
        Phone.key(GameCanvas.KEY_1);
        assertEquals(f.DEAD, enemies[0].s);
        assertEquals(e.ENEMY_HP - 20, enemies[1].o);
        assertEquals(e.ENEMY_HP, enemies[2].o);
    }

    @Test
    public void enemiesComeAndHitThePlayerAndTheBarShowsIt() {
        Phone.newGame(0);
        f enemy = Phone.game().enemies[0];
        Phone.onUi(() -> enemyAt(0, 150).y = e.TOP);
        Phone.waitFor("a hit", () -> Phone.game().j.o < e.MAX_HP);
        assertTrue(Math.abs(enemy.x - Phone.game().j.x) <= e.REACH);
        assertEquals(f.HURT, Phone.game().j.s);
        Phone.onUi(() -> enemy.a(f.DEAD));
        int[] frame = Phone.frame();
        assertEquals(Phone.game().j.o, Phone.count(frame, 0xD02020, 0, 8, 120, 1));
    }

    @Test
    public void deathOpensTheContinueMenu() {
        Phone.newGame(1);
        Phone.onUi(() -> {
            Phone.game().j.o = 5;
            enemyAt(0, 20);
        });
        Phone.waitFor("the fall", () -> Phone.game().j.s == f.DEAD);
        assertTrue(f.X);
        Phone.key(GameCanvas.KEY_6);
        assertEquals(f.DEAD, Phone.game().j.s);
        Phone.waitForState(GameCanvas.STATE_TRANSITION_IN);
        Phone.waitForState(GameCanvas.STATE_PAUSE_MENU);
        // continue: the same stage again, with full hit points
        choose(0, GameCanvas.KEY_DOWN);
        Phone.waitForState(GameCanvas.STATE_PLAY);
        assertEquals(1, Phone.game().try_);
        assertEquals(e.MAX_HP, Phone.game().j.o);

        Phone.onUi(() -> Phone.game().j.o = 0);
        Phone.waitForState(GameCanvas.STATE_PAUSE_MENU);
        choose(1, GameCanvas.KEY_DOWN);
        assertEquals(GameCanvas.STATE_MENU, Phone.state());
        Phone.newGame(0);
        Phone.onUi(() -> Phone.game().j.o = 0);
        Phone.waitForState(GameCanvas.STATE_PAUSE_MENU);
        chooseQuit(2, GameCanvas.KEY_DOWN);
    }

    @Test
    public void pauseStopsTheGameAndItsMusicUntilResumed() {
        Phone.newGame(0);
        Phone.key(GameCanvas.KEY_SOFT_RIGHT);
        assertEquals(GameCanvas.STATE_PAUSED, Phone.state());
        assertEquals(-1, Music.track);
        int frames = GameCanvas.frames;
        Phone.sleep(100);
        assertEquals(frames, GameCanvas.frames);
        Phone.key(GameCanvas.KEY_SOFT_RIGHT);
        assertEquals(GameCanvas.STATE_PLAY, Phone.state());
        assertEquals(1, Music.track);

        // the phone hides the game, and shows it again paused
        Display display = Display.getDisplay(Phone.midlet);
        Phone.onUi(() -> display.setCurrent(new Form("")));
        Phone.waitForState(GameCanvas.STATE_PAUSED);
        assertEquals(-1, Music.track);
        Phone.onUi(() -> display.setCurrent(Phone.canvas()));
        Phone.onUi(() -> { });
        Phone.waitFor("the game shown paused", () -> Phone.state() == GameCanvas.STATE_PAUSED
                && !Phone.canvas().resumePending);
        Phone.key(GameCanvas.KEY_SOFT_RIGHT);
        assertEquals(GameCanvas.STATE_PLAY, Phone.state());
    }

    @Test
    public void inGameMenuItemsDoWhatTheySay() {
        Phone.newGame(0);
        Phone.key(GameCanvas.KEY_SOFT_LEFT);
        assertEquals(GameCanvas.STATE_MENU_SELECTED, Phone.state());
        assertEquals(-1, Music.track);
        choose(0, GameCanvas.KEY_LEFT);
        assertEquals(GameCanvas.STATE_PLAY, Phone.state());
        assertEquals(1, Music.track);

        byte[] opens = { GameCanvas.STATE_HELP, GameCanvas.STATE_SOUND_SETTINGS };
        for (int i = 0; i < opens.length; i++) {
            Phone.key(GameCanvas.KEY_SOFT_LEFT);
            choose(2 + i, GameCanvas.KEY_LEFT);
            assertEquals(opens[i], Phone.state());
            Phone.key(opens[i] == GameCanvas.STATE_HELP ? GameCanvas.KEY_SOFT_RIGHT : GameCanvas.KEY_FIRE);
            assertEquals(GameCanvas.STATE_MENU_SELECTED, Phone.state());
            choose(0, GameCanvas.KEY_LEFT);
            assertEquals(GameCanvas.STATE_PLAY, Phone.state());
        }

        Phone.key(GameCanvas.KEY_SOFT_LEFT);
        choose(1, GameCanvas.KEY_LEFT);
        assertEquals(GameCanvas.STATE_MENU, Phone.state());
        Phone.newGame(0);
        Phone.key(GameCanvas.KEY_SOFT_LEFT);
        chooseQuit(4, GameCanvas.KEY_LEFT);
    }
}
