/*
 * Plays the street through Phone. Each test starts a new game at a chosen stage, sets positions or
 * hit points on the event thread between frames, then sends keys and waits frames to check what
 * World and Actor do. The tests cover the walk-in, walking, running and the view, attack reach,
 * enemy hits and the hit-point bar, death and the continue menu, pause, and the in-game menu.
 * Tests that need keys to land at a given moment slow frameDelay, then restore 10.
 */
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
    private static Actor enemyAt(int index, int distance) {
        // Callers run this inside onUi so that no frame sees a half-moved enemy. The enemy is
        // returned so a caller can change more of it, such as its y.
        Actor enemy = Phone.game().enemies[index];
        enemy.x = Phone.game().player.x + distance;
        enemy.y = Phone.game().player.y;
        return enemy;
    }

    /** Chooses the item of the menu on show, after the menu has been shown a moment. */
    private static void choose(int item, int itemKey) {
        // A tick above 7 is the main menu's ready point, as in toMenu. The pause menu is taken as
        // ready at once.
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
        // A frame delay of 300 holds the game in STATE_GAME_OVER long enough to put the main menu
        // back before the MIDlet ends. All later tests share this one started game.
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
        // During the opening curtains the player stands at -HALF, just off the left edge, and
        // stage 0 has stage + 3 = 3 enemies.
        assertEquals(-Actor.HALF, Phone.game().player.x);
        assertEquals(3, Phone.game().enemies.length);
        Phone.waitFor("the walk-in", () -> Phone.game().player.action == Actor.WALK_IN);
        // keys do nothing before play begins
        Phone.key(GameCanvas.KEY_5, GameCanvas.KEY_LEFT);
        assertEquals(Actor.WALK_IN, Phone.game().player.action);
        Phone.waitForState(GameCanvas.STATE_PLAY);
        GameMIDlet.frameDelay = 10;
        // -HALF + 26 * 3 = 63 is where the walk-in leaves him when play begins. Track 1 is the
        // play music.
        assertEquals(-Actor.HALF + 26 * 3, Phone.game().player.x);
        assertEquals(World.MAX_HP, Phone.game().player.hp);
        assertEquals(1, Music.track);
    }

    @Test
    public void moveWalksRunsAndTheViewFollowsInsideTheStreet() {
        Phone.newGame(0);
        Actor player = Phone.game().player;
        // With no enemies, nothing can hit him or make him busy while he moves.
        Phone.onUi(() -> Phone.game().enemies = new Actor[0]);
        int x = player.x;
        // Five frames at 3 px move him at least 15 px. The release turns WALK into STAND, so three
        // more frames leave x unchanged.
        Phone.hold(GameCanvas.KEY_6, 5);
        assertTrue(player.x >= x + 5 * 3);
        assertEquals(Actor.STAND, player.action);
        x = player.x;
        Phone.frames(3);
        assertEquals(x, player.x);

        // Forty frames up clamp y at TOP in move. Five frames down then give TOP + 15, within 3.
        Phone.hold(GameCanvas.KEY_UP, 40);
        assertEquals(World.TOP, player.y);
        Phone.hold(GameCanvas.KEY_8, 5);
        assertEquals(World.TOP + 5 * 3, player.y, 3);
        Phone.hold(GameCanvas.KEY_2, 40);

        // a double press runs, at twice the speed, to the street's end
        Phone.key(GameCanvas.KEY_RIGHT);
        // The tap and the one-frame hold set lastDx to 1. The next press comes within DOUBLE_PRESS
        // = 4 frames, so walk starts RUN.
        Phone.hold(GameCanvas.KEY_RIGHT, 1);
        Phone.display().keyPressed(GameCanvas.KEY_RIGHT);
        Phone.onUi(() -> { });
        assertEquals(Actor.RUN, player.action);
        x = player.x;
        Phone.frames(5);
        // RUN moves dx * 2 * speed a frame, so five frames give at least 30 px.
        assertTrue(player.x >= x + 5 * 6);
        // 150 frames of running reach the clamp at LENGTH - HALF = 705, and the view stops at
        // LENGTH - SCREEN_WIDTH = 480.
        Phone.frames(150);
        Phone.display().keyReleased(GameCanvas.KEY_RIGHT);
        Phone.onUi(() -> { });
        assertEquals(World.LENGTH - Actor.HALF, player.x);
        assertEquals(World.LENGTH - GameCanvas.SCREEN_WIDTH, View.x);

        // a second press after a while only walks
        Phone.key(GameCanvas.KEY_LEFT);
        // DOUBLE_PRESS + 1 = 5 frames put the second press outside the window, so walk starts
        // WALK. 300 frames at 3 px cover the 690 px back to HALF.
        Phone.frames(World.DOUBLE_PRESS + 1);
        Phone.display().keyPressed(GameCanvas.KEY_4);
        Phone.onUi(() -> { });
        assertEquals(Actor.WALK, player.action);
        Phone.frames(300);
        Phone.display().keyReleased(GameCanvas.KEY_4);
        Phone.onUi(() -> { });
        assertEquals(Actor.HALF, player.x);
        assertEquals(0, View.x);
    }

    @Test
    public void attacksHitTheEnemiesInReachOnly() {
        Phone.newGame(0);
        Phone.onUi(() -> {
            // He faces right. Enemy 0 stands 30 px ahead, inside REACH 40. Enemy 1 is 50 px
            // behind. Enemy 2 is 130 px ahead, beyond even SPECIAL_REACH 60.
            enemyAt(0, 30);
            enemyAt(1, -50);
            enemyAt(2, 130);
        });
        Actor[] enemies = Phone.game().enemies;
        // The punch takes enemy 0 from 30 to 20 and starts HURT. The kick then takes it to 5.
        Phone.key(GameCanvas.KEY_FIRE);
        assertEquals(World.ENEMY_HP - 10, enemies[0].hp);
        assertEquals(Actor.HURT, enemies[0].action);
        assertEquals(World.ENEMY_HP, enemies[1].hp);
        // busy() ignores keys during PUNCH and KICK, so the next attack waits for STAND.
        Phone.waitFor("the punch to end", () -> Phone.game().player.action == Actor.STAND);
        Phone.key(GameCanvas.KEY_3);
        assertEquals(World.ENEMY_HP - 25, enemies[0].hp);
        assertEquals(World.ENEMY_HP, enemies[1].hp);
        Phone.waitFor("the kick to end", () -> Phone.game().player.action == Actor.STAND);
        // the special hits on both sides, and an enemy at 0 is out
        Phone.key(GameCanvas.KEY_1);
        // The special's 20 takes enemy 0 from 5 below zero, so hit starts DEAD. Enemy 1, at |-50|
        // <= 60, falls to 10.
        assertEquals(Actor.DEAD, enemies[0].action);
        assertEquals(World.ENEMY_HP - 20, enemies[1].hp);
        assertEquals(World.ENEMY_HP, enemies[2].hp);
    }

    @Test
    public void enemiesComeAndHitThePlayerAndTheBarShowsIt() {
        Phone.newGame(0);
        Actor enemy = Phone.game().enemies[0];
        // Enemy 0 starts 150 px ahead at TOP, within the view. enemyFrame walks it toward him
        // until it is within REACH and DEPTH. After ENEMY_PAUSE frames standing there, it punches
        // for 5.
        Phone.onUi(() -> enemyAt(0, 150).y = World.TOP);
        Phone.waitFor("a hit", () -> Phone.game().player.hp < World.MAX_HP);
        assertTrue(Math.abs(enemy.x - Phone.game().player.x) <= World.REACH);
        assertEquals(Actor.HURT, Phone.game().player.action);
        // With the enemy dead, no hit lands between reading hp and painting the frame.
        Phone.onUi(() -> enemy.start(Actor.DEAD));
        int[] frame = Phone.frame();
        // The red bar is hp px wide from screen x 6 and fills rows 6 to 12. One row at y 8 and 120
        // px wide therefore holds exactly hp red pixels.
        assertEquals(Phone.game().player.hp, Phone.count(frame, 0xD02020, 0, 8, 120, 1));
    }

    @Test
    public void deathOpensTheContinueMenu() {
        // Stage 1 shows that continue keeps the stage. With hp 5, one hit of 5 leaves 0, so hit
        // starts DEAD and World.update locks the keys.
        Phone.newGame(1);
        Phone.onUi(() -> {
            Phone.game().player.hp = 5;
            enemyAt(0, 20);
        });
        Phone.waitFor("the fall", () -> Phone.game().player.action == Actor.DEAD);
        assertTrue(Actor.locked);
        // The keys are locked, so this press cannot end the fall.
        Phone.key(GameCanvas.KEY_6);
        assertEquals(Actor.DEAD, Phone.game().player.action);
        // After more than 15 frames in DEAD, World.update starts the closing transition, which
        // leads to the pause menu.
        Phone.waitForState(GameCanvas.STATE_TRANSITION_IN);
        Phone.waitForState(GameCanvas.STATE_PAUSE_MENU);
        // continue: the same stage again, with full hit points
        choose(0, GameCanvas.KEY_DOWN);
        Phone.waitForState(GameCanvas.STATE_PLAY);
        assertEquals(1, Phone.game().stage);
        assertEquals(World.MAX_HP, Phone.game().player.hp);

        // A hp of 0 takes the same death path. Item 1 of the pause menu goes to the main menu, and
        // item 2 quits.
        Phone.onUi(() -> Phone.game().player.hp = 0);
        Phone.waitForState(GameCanvas.STATE_PAUSE_MENU);
        choose(1, GameCanvas.KEY_DOWN);
        assertEquals(GameCanvas.STATE_MENU, Phone.state());
        Phone.newGame(0);
        Phone.onUi(() -> Phone.game().player.hp = 0);
        Phone.waitForState(GameCanvas.STATE_PAUSE_MENU);
        chooseQuit(2, GameCanvas.KEY_DOWN);
    }

    @Test
    public void pauseStopsTheGameAndItsMusicUntilResumed() {
        Phone.newGame(0);
        // The right soft key pauses the game: the music stops and the frame count stays still.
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
        // Showing another screen hides the canvas, which pauses the game and stops the music
        // without a key.
        Phone.onUi(() -> display.setCurrent(new Form("")));
        Phone.waitForState(GameCanvas.STATE_PAUSED);
        assertEquals(-1, Music.track);
        // Showing the canvas again keeps the game paused. The empty onUi lets that show be handled
        // before the wait on resumePending.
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
        // The left soft key opens the in-game menu and stops the music. Item 0 resumes play with
        // track 1.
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
            // Help closes with the right soft key and the sound setting with FIRE. Both return to
            // the in-game menu.
            Phone.key(opens[i] == GameCanvas.STATE_HELP ? GameCanvas.KEY_SOFT_RIGHT : GameCanvas.KEY_FIRE);
            assertEquals(GameCanvas.STATE_MENU_SELECTED, Phone.state());
            choose(0, GameCanvas.KEY_LEFT);
            assertEquals(GameCanvas.STATE_PLAY, Phone.state());
        }

        Phone.key(GameCanvas.KEY_SOFT_LEFT);
        // Item 1 leads to the main menu, and item 4 quits.
        choose(1, GameCanvas.KEY_LEFT);
        assertEquals(GameCanvas.STATE_MENU, Phone.state());
        Phone.newGame(0);
        Phone.key(GameCanvas.KEY_SOFT_LEFT);
        chooseQuit(4, GameCanvas.KEY_LEFT);
    }
}
