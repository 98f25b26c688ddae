/**
 * An actor of the street: the player (World.player) or an enemy. x, y are his feet in world pixels.
 */
public class Actor {
    /** Actions. */
    static final byte WALK = 1, RUN = 2, PUNCH = 3, PUNCH2 = 4, KICK = 5, SPECIAL = 6, WALL_JUMP = 7, CROUCH = 8,
            STAND = 9, ROLL = 10, HURT = 11, DEAD = 12, WALK_IN = 21;
    /** Half a sprite's width. */
    static final int HALF = 15;
    /** The player's keys are locked. */
    static boolean locked;
    /** Action, frames in it, hit points, walking speed in px a frame, facing left. */
    byte action;
    int actionFrames;
    int hp;
    int speed;
    boolean facingLeft;
    int x, y;
    /** Direction of a walk: -1, 0 or 1 on each axis. */
    int dx, dy;

    /** Starts an action. */
    void start(byte newAction) {
        action = newAction;
        actionFrames = 0;
    }

    /** One frame of the action: its motion and its end. */
    void update() {
        actionFrames++;
        switch (action) {
            case WALK:
                move(dx * speed, dy * speed);
                break;
            case RUN:
                move(dx * 2 * speed, 0);
                break;
            case WALK_IN:
                x += speed;
                break;
            case WALL_JUMP:
            case ROLL:
                // a leap or a roll forward
                move((facingLeft ? -2 : 2) * speed, 0);
                if (actionFrames >= 8) {
                    start(STAND);
                }
                break;
            case PUNCH:
            case PUNCH2:
            case KICK:
            case HURT:
                if (actionFrames >= 3) {
                    start(STAND);
                }
                break;
            case SPECIAL:
                if (actionFrames >= 5) {
                    start(STAND);
                }
                break;
            default:
                break;
        }
    }

    /** Moves by mx, my, held inside the street and its walkway. */
    void move(int mx, int my) {
        x = Math.max(HALF, Math.min(World.LENGTH - HALF, x + mx));
        y = Math.max(World.TOP, Math.min(World.BOTTOM, y + my));
    }

    /** An attack, a hurt or a leap is under way and takes no other key. */
    boolean busy() {
        return action >= PUNCH && action <= WALL_JUMP || action >= ROLL && action <= DEAD;
    }
}
