/*
 * Drives the game through the Phone helper to check how stages end and what each stage unlocks.
 * Clearing the enemies shows the note, and touching it opens a dialog. Closing that dialog either
 * loads the next stage or wins the game. Other tests check which moves a key starts at each stage,
 * and that rolls and wall jumps avoid enemy hits. Phone starts once for the class, and each test
 * resets the game with Phone.newGame before changing game state inside Phone.onUi.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class StagesTest {
    /**
     * Colour counted in the captured frame to tell whether the note is drawn.
     */
    private static final int NOTE = 0xFAE63C;

    @BeforeClass
    public static void start() {
        Phone.start();
    }

    /** The note's pixels on the screen, with the player just before it on the wall. */
    private static int noteShown() {
        Phone.onUi(() -> {
            Phone.game().player.x = World.LENGTH - 100;
            Phone.game().player.y = World.TOP;
        });
        // Counts NOTE pixels over the whole screen, from 0,0 to SCREEN_WIDTH by SCREEN_HEIGHT, so
        // a result of 0 means the note is not drawn.
        return Phone.count(Phone.frame(), NOTE, 0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
    }

    /** Puts the stage's enemies out and walks the player into the note. */
    private static void touchTheNote() {
        Phone.onUi(() -> {
            for (Actor enemy : Phone.game().enemies) {
                // Enemies get zero hp as well as the DEAD action.
                enemy.hp = 0;
                enemy.start(Actor.DEAD);
            }
            Phone.game().player.x = World.LENGTH - 100;
            // The player sits midway between TOP and BOTTOM, and the 30-frame hold of KEY_RIGHT
            // then carries them into the note.
            Phone.game().player.y = (World.TOP + World.BOTTOM) / 2;
        });
        Phone.hold(GameCanvas.KEY_RIGHT, 30);
        // Callers read dialogId only after this check that touching the note opened a dialog.
        assertEquals(GameCanvas.STATE_DIALOG, Phone.state());
    }

    /** Presses select until the dialog has closed. */
    private static void closeTheDialog() {
        // No key is pressed until GameCanvas.tick is past 4.
        Phone.waitFor("the dialog's text", () -> GameCanvas.tick > 4);
        // Sends at most 10 presses, 5 frames apart, and stops as soon as the state leaves
        // STATE_DIALOG.
        for (int i = 0; i < 10 && Phone.state() == GameCanvas.STATE_DIALOG; i++) {
            Phone.key(GameCanvas.KEY_FIRE);
            Phone.frames(5);
        }
    }

    @Test
    public void theNoteShowsOnceTheEnemiesAreOutAndItsDialogEndsTheStage() {
        Phone.newGame(1);
        // With stage 1's enemies still up, no note pixels are drawn.
        assertEquals(0, noteShown());
        touchTheNote();
        // Stage 1's note opens dialog 2, and stage 3's note opens dialog 4.
        assertEquals(2, Phone.canvas().dialogId);
        closeTheDialog();
        // The states must come in this order: transition, loading, then play.
        Phone.waitForState(GameCanvas.STATE_TRANSITION_IN);
        Phone.waitForState(GameCanvas.STATE_LOADING);
        Phone.waitForState(GameCanvas.STATE_PLAY);
        assertEquals(2, Phone.game().stage);
        assertEquals(5, Phone.game().enemies.length);
        assertEquals(2, Music.track);
        Phone.onUi(() -> {
            for (Actor enemy : Phone.game().enemies) {
                // Only the DEAD action is set here, with hp left unchanged, and the note still
                // shows.
                enemy.start(Actor.DEAD);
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
        // The empty onUi task sits between the press and the read of player.action.
        Phone.display().keyPressed(keyCode);
        Phone.onUi(() -> { });
        byte action = Phone.game().player.action;
        Phone.display().keyReleased(keyCode);
        return action;
    }

    @Test
    public void theSecondPunchComesWithTheFirstNote() {
        Phone.newGame(0);
        // On stage 0, two KEY_5 presses give PUNCH, while on stage 1 KEY_5 then KEY_FIRE gives
        // PUNCH2.
        Phone.key(GameCanvas.KEY_5, GameCanvas.KEY_5);
        assertEquals(Actor.PUNCH, Phone.game().player.action);
        Phone.newGame(1);
        Phone.key(GameCanvas.KEY_5, GameCanvas.KEY_FIRE);
        assertEquals(Actor.PUNCH2, Phone.game().player.action);
    }

    @Test
    public void theWallJumpComesWithTheSecondNote() {
        Phone.newGame(1);
        Phone.onUi(() -> Phone.game().player.y = World.TOP);
        // On stage 1, KEY_UP at the top only walks, while stage 2 turns KEY_2 into WALL_JUMP.
        assertEquals(Actor.WALK, actionOf(GameCanvas.KEY_UP));
        Phone.newGame(2);
        Phone.onUi(() -> Phone.game().player.y = World.TOP);
        int x = Phone.game().player.x;
        assertEquals(Actor.WALL_JUMP, actionOf(GameCanvas.KEY_2));
        Phone.waitFor("the landing", () -> Phone.game().player.action == Actor.STAND);
        // The jump ends 8 * 6 = 48 to the right of where it started.
        assertEquals(x + 8 * 6, Phone.game().player.x);
    }

    @Test
    public void theRollComesWithTheThirdNote() {
        Phone.newGame(2);
        Phone.onUi(() -> Phone.game().player.y = World.BOTTOM);
        assertEquals(Actor.CROUCH, actionOf(GameCanvas.KEY_DOWN));
        // Before stage 3, KEY_8 also crouches and no roll follows.
        assertEquals(Actor.CROUCH, actionOf(GameCanvas.KEY_8));
        // another key ends the crouch
        assertEquals(Actor.WALK, actionOf(GameCanvas.KEY_RIGHT));
        Phone.newGame(3);
        Phone.onUi(() -> Phone.game().player.y = World.BOTTOM);
        int x = Phone.game().player.x;
        assertEquals(Actor.CROUCH, actionOf(GameCanvas.KEY_DOWN));
        // On stage 3, a second KEY_DOWN while crouching starts ROLL.
        assertEquals(Actor.ROLL, actionOf(GameCanvas.KEY_DOWN));
        Phone.waitFor("the roll's end", () -> Phone.game().player.action == Actor.STAND);
        assertEquals(x + 8 * 6, Phone.game().player.x);
    }

    @Test
    public void noHitLandsDuringARollOrAWallJump() {
        Phone.newGame(3);
        byte[] moves = { Actor.ROLL, Actor.WALL_JUMP };
        for (byte move : moves) {
            Phone.onUi(() -> {
                Actor enemy = Phone.game().enemies[0];
                // Each time round, the enemy stands 20 ahead at the player's height, with
                // ENEMY_PAUSE frames left, and the move starts in the same UI task.
                enemy.x = Phone.game().player.x + 20;
                enemy.y = Phone.game().player.y;
                enemy.start(Actor.STAND);
                enemy.actionFrames = World.ENEMY_PAUSE;
                Phone.game().player.start(move);
            });
            Phone.waitFor("the enemy's punch", () -> Phone.game().enemies[0].action == Actor.PUNCH);
            // The enemy's punch must leave the player at MAX_HP.
            assertEquals(World.MAX_HP, Phone.game().player.hp);
        }
    }
}
