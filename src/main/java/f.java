/**
 * An actor of the street: the player (e.j) or an enemy. x, y are his feet in world pixels.
 */
public class f {
    /** Actions. */
    static final byte WALK = 1, RUN = 2, PUNCH = 3, PUNCH2 = 4, KICK = 5, SPECIAL = 6, WALL_JUMP = 7, CROUCH = 8,
            STAND = 9, ROLL = 10, HURT = 11, DEAD = 12, WALK_IN = 21;
    /** Half a sprite's width. */
    static final int HALF = 15;
    /** The player's keys are locked. */
    static boolean X;
    /** Action, frames in it, hit points, walking speed in px a frame, facing left. */
    byte s;
    int A;
    int o;
    int N;
    boolean v;
    int x, y;
    /** Direction of a walk: -1, 0 or 1 on each axis. */
    int dx, dy;

    /** Starts an action. */
    void a(byte action) {
        s = action;
        A = 0;
    }

    /** One frame of the action: its motion and its end. */
    void if_() {
        A++;
        switch (s) {
            case WALK:
                move(dx * N, dy * N);
                break;
            case RUN:
                move(dx * 2 * N, 0);
                break;
            case WALK_IN:
                x += N;
                break;
            case WALL_JUMP:
            case ROLL:
                // a leap or a roll forward
                move((v ? -2 : 2) * N, 0);
                if (A >= 8) {
                    a(STAND);
                }
                break;
            case PUNCH:
            case PUNCH2:
            case KICK:
            case HURT:
                if (A >= 3) {
                    a(STAND);
                }
                break;
            case SPECIAL:
                if (A >= 5) {
                    a(STAND);
                }
                break;
            default:
                break;
        }
    }

    /** Moves by mx, my, held inside the street and its walkway. */
    void move(int mx, int my) {
        x = Math.max(HALF, Math.min(e.LENGTH - HALF, x + mx));
        y = Math.max(e.TOP, Math.min(e.BOTTOM, y + my));
    }

    /** An attack, a hurt or a leap is under way and takes no other key. */
    boolean busy() {
        return s >= PUNCH && s <= WALL_JUMP || s >= ROLL && s <= DEAD;
    }
}
