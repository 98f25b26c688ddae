import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMIDlet in MicroEmulator's Headless host inside this JVM, as the host starts it, and
 * sends keys to its canvas through the host's display.
 */
final class Phone {
    /** The states the game went through while it started. */
    static final List<Byte> started = new ArrayList<Byte>();
    static GameMIDlet midlet;
    /** The track playing when the main menu showed. */
    static int menuMusic;

    /** Starts the game once in this JVM and waits for the main menu. */
    static void start() {
        if (midlet != null) {
            return;
        }
        Headless.main(new String[] { "--device", "org/microemu/device/large/device.xml", "--appclassloader",
                "system", "GameMIDlet" });
        long end = System.currentTimeMillis() + 20000;
        while (GameCanvas.currentState != GameCanvas.STATE_MENU && System.currentTimeMillis() < end) {
            if (started.isEmpty() || started.get(started.size() - 1) != GameCanvas.currentState) {
                started.add(GameCanvas.currentState);
            }
            Thread.yield();
        }
        started.add(GameCanvas.currentState);
        midlet = GameMIDlet.instance;
        onUi(() -> menuMusic = Music.track);
        // ten times the frames, so that the tests run quickly
        GameMIDlet.frameDelay = 10;
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("waited for " + what + " in state " + GameCanvas.currentState, System.currentTimeMillis() < end);
            sleep(2);
        }
        // and lets the frame that met it end, while the game runs
        if (GameMIDlet.instance != null) {
            onUi(() -> { });
        }
    }

    static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the code between two frames, on the host's event thread. */
    static void onUi(Runnable code) {
        final CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(() -> {
            code.run();
            done.countDown();
        });
        try {
            assertTrue(done.await(20, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Presses and releases keys, one after another, and waits until the game has taken them. */
    static void key(int... keyCodes) {
        for (int keyCode : keyCodes) {
            display().keyPressed(keyCode);
            display().keyReleased(keyCode);
        }
        onUi(() -> { });
    }

    /** Presses a key and holds it for this many frames of play, then releases it. */
    static void hold(int keyCode, int frames) {
        display().keyPressed(keyCode);
        onUi(() -> { });
        frames(frames);
        display().keyReleased(keyCode);
        onUi(() -> { });
    }

    /** Waits for this many frames of play. */
    static void frames(int n) {
        final int end = GameCanvas.frames + n;
        waitFor(n + " frames", () -> GameCanvas.frames >= end);
    }

    static GameCanvas canvas() {
        return GameCanvas.instance;
    }

    static World game() {
        return GameCanvas.instance.game;
    }

    static byte state() {
        return GameCanvas.currentState;
    }

    static void waitForState(byte state) {
        waitFor("state " + state, () -> GameCanvas.currentState == state);
    }

    /** Back to the main menu, on its first item, ready to take a choice. */
    static void toMenu() {
        onUi(() -> {
            GameCanvas.setState(GameCanvas.STATE_MENU);
            GameCanvas.menuCursor = 0;
            GameCanvas.selectPending = false;
        });
        waitFor("the main menu to take a choice", () -> GameCanvas.currentState == GameCanvas.STATE_MENU
                && GameCanvas.tick > 7);
    }

    /** Starts a game from the main menu and waits until play begins at this stage. */
    static void newGame(int stage) {
        toMenu();
        key(GameCanvas.KEY_FIRE);
        waitForState(GameCanvas.STATE_PLAY);
        if (stage > 0) {
            // as if the note of the stage before had been taken
            onUi(() -> {
                game().stage = (byte) (stage - 1);
                game().noteTaken = true;
            });
            waitFor("stage " + stage, () -> state() == GameCanvas.STATE_PLAY && game().stage == stage);
        }
    }

    /** Paints one frame into a 240x320 image and returns its pixels. */
    static int[] frame() {
        final Image image = Image.createImage(GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
        onUi(() -> canvas().paint(image.getGraphics()));
        int[] pixels = new int[GameCanvas.SCREEN_WIDTH * GameCanvas.SCREEN_HEIGHT];
        image.getRGB(pixels, 0, GameCanvas.SCREEN_WIDTH, 0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
        return pixels;
    }

    /** The pixels of this colour in the frame's rectangle x, y, w, h. */
    static int count(int[] pixels, int color, int x, int y, int w, int h) {
        int n = 0;
        for (int j = y; j < y + h; j++) {
            for (int i = x; i < x + w; i++) {
                if ((pixels[j * GameCanvas.SCREEN_WIDTH + i] & 0xFFFFFF) == color) {
                    n++;
                }
            }
        }
        return n;
    }
}
