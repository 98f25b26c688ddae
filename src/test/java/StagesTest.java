import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class StagesTest {
    private static final int NOTE = 0xFAE63C;

    @BeforeClass
    public static void start() {
        Phone.start();
    }

    /** The note's pixels on the screen, with the player just before it on the wall. */
    private static int noteShown() {
        Phone.onUi(() -> {
            Phone.game().j.x = e.LENGTH - 100;
            Phone.game().j.y = e.TOP;
        });
        return Phone.count(Phone.frame(), NOTE, 0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
    }

    /** Puts the stage's enemies out and walks the player into the note. */
    private static void touchTheNote() {
        Phone.onUi(() -> {
            for (f enemy : Phone.game().enemies) {
                enemy.o = 0;
                enemy.a(f.DEAD);
            }
            Phone.game().j.x = e.LENGTH - 100;
            Phone.game().j.y = (e.TOP + e.BOTTOM) / 2;
        });
        Phone.hold(GameCanvas.KEY_RIGHT, 30);
        assertEquals(GameCanvas.STATE_DIALOG, Phone.state());
    }

    /** Presses select until the dialog has closed. */
    private static void closeTheDialog() {
        Phone.waitFor("the dialog's text", () -> GameCanvas.tick > 4);
        for (int i = 0; i < 10 && Phone.state() == GameCanvas.STATE_DIALOG; i++) {
            Phone.key(GameCanvas.KEY_FIRE);
            Phone.frames(5);
        }
    }

    @Test
    public void theNoteShowsOnceTheEnemiesAreOutAndItsDialogEndsTheStage() {
        Phone.newGame(1);
        assertEquals(0, noteShown());
        touchTheNote();
        assertEquals(2, Phone.canvas().dialogId);
        closeTheDialog();
        Phone.waitForState(GameCanvas.STATE_TRANSITION_IN);
        Phone.waitForState(GameCanvas.STATE_LOADING);
        Phone.waitForState(GameCanvas.STATE_PLAY);
        assertEquals(2, Phone.game().try_);
        assertEquals(5, Phone.game().enemies.length);
        assertEquals(2, Music.track);
        Phone.onUi(() -> {
            for (f enemy : Phone.game().enemies) {
                enemy.a(f.DEAD);
            }
        });
        assertTrue(noteShown() > 0);
    }

    @Test
    public void theLastNoteWinsTheGame() {
        Phone.newGame(3);
        touchTheNote();
        assertEquals(4, Phone.canvas().dialogId);
        closeTheDialog();
        Phone.waitForState(GameCanvas.STATE_WIN);
        Phone.waitForState(GameCanvas.STATE_MENU);
    }

    /** The action a key starts while it is held. */
    private static byte actionOf(int keyCode) {
        Phone.display().keyPressed(keyCode);
        Phone.onUi(() -> { });
        byte action = Phone.game().j.s;
        Phone.display().keyReleased(keyCode);
        return action;
    }

    @Test
    public void theSecondPunchComesWithTheFirstNote() {
        Phone.newGame(0);
        Phone.key(GameCanvas.KEY_5, GameCanvas.KEY_5);
        assertEquals(f.PUNCH, Phone.game().j.s);
        Phone.newGame(1);
        Phone.key(GameCanvas.KEY_5, GameCanvas.KEY_FIRE);
        assertEquals(f.PUNCH2, Phone.game().j.s);
    }

    @Test
    public void theWallJumpComesWithTheSecondNote() {
        Phone.newGame(1);
        Phone.onUi(() -> Phone.game().j.y = e.TOP);
        assertEquals(f.WALK, actionOf(GameCanvas.KEY_UP));
        Phone.newGame(2);
        Phone.onUi(() -> Phone.game().j.y = e.TOP);
        int x = Phone.game().j.x;
        assertEquals(f.WALL_JUMP, actionOf(GameCanvas.KEY_2));
        Phone.waitFor("the landing", () -> Phone.game().j.s == f.STAND);
        assertEquals(x + 8 * 6, Phone.game().j.x);
    }

    @Test
    public void theRollComesWithTheThirdNote() {
        Phone.newGame(2);
        Phone.onUi(() -> Phone.game().j.y = e.BOTTOM);
        assertEquals(f.CROUCH, actionOf(GameCanvas.KEY_DOWN));
        assertEquals(f.CROUCH, actionOf(GameCanvas.KEY_8));
        // another key ends the crouch
        assertEquals(f.WALK, actionOf(GameCanvas.KEY_RIGHT));
        Phone.newGame(3);
        Phone.onUi(() -> Phone.game().j.y = e.BOTTOM);
        int x = Phone.game().j.x;
        assertEquals(f.CROUCH, actionOf(GameCanvas.KEY_DOWN));
        assertEquals(f.ROLL, actionOf(GameCanvas.KEY_DOWN));
        Phone.waitFor("the roll's end", () -> Phone.game().j.s == f.STAND);
        assertEquals(x + 8 * 6, Phone.game().j.x);
    }

    @Test
    public void noHitLandsDuringARollOrAWallJump() {
        Phone.newGame(3);
        byte[] moves = { f.ROLL, f.WALL_JUMP };
        for (byte move : moves) {
            Phone.onUi(() -> {
                f enemy = Phone.game().enemies[0];
                enemy.x = Phone.game().j.x + 20;
                enemy.y = Phone.game().j.y;
                enemy.a(f.STAND);
                enemy.A = e.ENEMY_PAUSE;
                Phone.game().j.a(move);
            });
            Phone.waitFor("the enemy's punch", () -> Phone.game().enemies[0].s == f.PUNCH);
            assertEquals(e.MAX_HP, Phone.game().j.o);
        }
    }
}
