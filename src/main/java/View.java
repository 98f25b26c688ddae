/**
 * The view: the top-left corner of the 240x320 screen, in world pixels.
 */
public class View {
    static int x, y;

    /** Moves the view's top-left corner to x, y. */
    static void moveTo(int newX, int newY) {
        x = newX;
        y = newY;
    }
}
