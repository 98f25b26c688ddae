/**
 * The view: the top-left corner of the 240x320 screen, in world pixels.
 */
public class g {
    static int do_, if_;

    /** Moves the view's top-left corner to x, y. */
    static void a(int x, int y) {
        do_ = x;
        if_ = y;
    }
}
