import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * The game world: a street a few screens long, its enemies and its note, the player's keys and the
 * HUD.
 */
public class e {
    /** The street's length and the walkway band, in world pixels. */
    static final int LENGTH = 720, TOP = 220, BOTTOM = 300;
    static final int MAX_HP = 100, ENEMY_HP = 30;
    /** Reach in front, reach of the special on both sides, and the depth within which a hit lands. */
    static final int REACH = 40, SPECIAL_REACH = 60, DEPTH = 12;
    /** Frames between two hits of an enemy standing in reach. */
    static final int ENEMY_PAUSE = 15;
    /** A second press of the same direction within these frames runs. */
    static final int DOUBLE_PRESS = 4;
    static final int BACKGROUND = 60, PLAYER = 61, ENEMY = 62, NOTE = 63;
    private static final int NOTE_X = LENGTH - 40, NOTE_Y = (TOP + BOTTOM) / 2;

    /** The stage, 0 to 3; above 3 all are cleared. */
    byte try_;
    f j = new f();
    f[] enemies = new f[0];
    boolean noteTaken;
    private int lastDx, lastFrame;

    /** One loading step; builds the stage at tick 1 and is done at tick 15. */
    boolean do_(int tick) {
        if (tick == 1) {
            j.o = MAX_HP;
            j.x = -f.HALF;
            j.y = NOTE_Y;
            j.v = false;
            j.a(f.STAND);
            enemies = new f[try_ + 3];
            for (int i = 0; i < enemies.length; i++) {
                f enemy = new f();
                enemy.o = ENEMY_HP;
                enemy.N = 2;
                enemy.v = true;
                enemy.x = 300 + i * (LENGTH - 400) / enemies.length;
                enemy.y = TOP + i * 30 % (BOTTOM - TOP);
                enemy.a(f.STAND);
                enemies[i] = enemy;
            }
            noteTaken = false;
            View.moveTo(0, 0);
            f.X = true;
        }
        if (tick == 15) {
            if (GameCanvas.checkHash0() || GameCanvas.checkHash1() || GameCanvas.checkHash2()) {
                GameMIDlet.quit();
                return false;
            }
            return true;
        }
        return false;
    }

    /** The enemies still in the fight. */
    private int enemiesLeft() {
        int left = 0;
        for (int i = 0; i < enemies.length; i++) {
            if (enemies[i].s != f.DEAD) {
                left++;
            }
        }
        return left;
    }

    /** One frame of play. */
    void a() {
        if (noteTaken) {
            // the note's dialog has closed: on to the next stage
            try_++;
            GameCanvas.setState(GameCanvas.STATE_TRANSITION_IN);
            return;
        }
        j.if_();
        for (int i = 0; i < enemies.length; i++) {
            enemyFrame(enemies[i]);
        }
        if (j.o <= 0) {
            // he falls, his keys are locked, and a little later the curtains close
            if (j.s != f.DEAD) {
                j.a(f.DEAD);
            }
            f.X = true;
            if (j.A > 15) {
                GameCanvas.setState(GameCanvas.STATE_TRANSITION_IN);
            }
        } else if (enemiesLeft() == 0 && Math.abs(j.x - NOTE_X) < 2 * f.HALF && Math.abs(j.y - NOTE_Y) < 2 * DEPTH) {
            noteTaken = true;
            GameCanvas.instance.dialogId = (byte) (try_ + 1);
            GameCanvas.setState(GameCanvas.STATE_DIALOG);
        }
        View.moveTo(Math.max(0, Math.min(LENGTH - GameCanvas.SCREEN_WIDTH, j.x - GameCanvas.SCREEN_WIDTH / 2)), 0);
    }

    /** An enemy in view walks to the player and, in reach, hits him every ENEMY_PAUSE frames. */
    private void enemyFrame(f enemy) {
        if (enemy.s == f.DEAD) {
            return;
        }
        enemy.if_();
        if (enemy.busy() || enemy.x + f.HALF < View.x || enemy.x - f.HALF > View.x + GameCanvas.SCREEN_WIDTH) {
            return;
        }
        int distance = j.x - enemy.x;
        enemy.v = distance < 0;
        if (Math.abs(distance) <= REACH && Math.abs(j.y - enemy.y) <= DEPTH) {
            if (enemy.s != f.STAND) {
                enemy.a(f.STAND);
            } else if (enemy.A >= ENEMY_PAUSE && j.s != f.DEAD) {
                enemy.a(f.PUNCH);
                if (j.s != f.WALL_JUMP && j.s != f.ROLL) {
                    hit(j, 5);
                }
            }
        } else {
            enemy.dx = Math.abs(distance) <= REACH ? 0 : distance < 0 ? -1 : 1;
            enemy.dy = j.y < enemy.y ? -1 : j.y > enemy.y ? 1 : 0;
            if (enemy.s != f.WALK) {
                enemy.a(f.WALK);
            }
        }
    }

    /** Takes hit points from an actor: he flinches, or falls at 0. */
    private static void hit(f actor, int damage) {
        actor.o -= damage;
        actor.a(actor.o > 0 ? f.HURT : f.DEAD);
    }

    /** The player's attack hits the enemies in reach: in front, or on both sides for the special. */
    private void attack(byte action, int damage) {
        j.a(action);
        for (int i = 0; i < enemies.length; i++) {
            f enemy = enemies[i];
            int ahead = j.v ? j.x - enemy.x : enemy.x - j.x;
            boolean inReach = action == f.SPECIAL ? Math.abs(ahead) <= SPECIAL_REACH : ahead >= 0 && ahead <= REACH;
            if (enemy.s != f.DEAD && inReach && Math.abs(enemy.y - j.y) <= DEPTH) {
                hit(enemy, damage);
            }
        }
    }

    /** Starts a walk, or a run when the same direction was pressed a moment ago. */
    private void walk(int dx, int dy) {
        boolean run = dx != 0 && dx == lastDx && GameCanvas.frames - lastFrame <= DOUBLE_PRESS;
        lastDx = dx;
        lastFrame = GameCanvas.frames;
        j.dx = dx;
        j.dy = dy;
        if (dx != 0) {
            j.v = dx < 0;
        }
        j.a(run ? f.RUN : f.WALK);
    }

    /** A key pressed in play. */
    void if_(int keyCode) {
        if (f.X) {
            return;
        }
        boolean fire = keyCode == GameCanvas.KEY_FIRE || keyCode == GameCanvas.KEY_5;
        if (j.s == f.PUNCH && fire && try_ >= 1) {
            // the second punch, from the first note on
            attack(f.PUNCH2, 10);
            return;
        }
        if (j.busy()) {
            return;
        }
        switch (keyCode) {
            case GameCanvas.KEY_LEFT:
            case GameCanvas.KEY_4:
                walk(-1, 0);
                break;
            case GameCanvas.KEY_RIGHT:
            case GameCanvas.KEY_6:
                walk(1, 0);
                break;
            case GameCanvas.KEY_UP:
            case GameCanvas.KEY_2:
                if (try_ >= 2 && j.y == TOP) {
                    // the wall jump, from the second note on
                    j.a(f.WALL_JUMP);
                } else {
                    walk(0, -1);
                }
                break;
            case GameCanvas.KEY_DOWN:
            case GameCanvas.KEY_8:
                if (j.s == f.CROUCH) {
                    if (try_ >= 3) {
                        // the roll, from the third note on
                        j.a(f.ROLL);
                    }
                } else if (j.y == BOTTOM) {
                    j.a(f.CROUCH);
                } else {
                    walk(0, 1);
                }
                break;
            case GameCanvas.KEY_FIRE:
            case GameCanvas.KEY_5:
                attack(f.PUNCH, 10);
                break;
            case GameCanvas.KEY_3:
                attack(f.KICK, 15);
                break;
            case GameCanvas.KEY_1:
                attack(f.SPECIAL, 20);
                break;
            default:
                break;
        }
    }

    /** A key released in play ends a walk or a run. */
    void new_() {
        if (!f.X && (j.s == f.WALK || j.s == f.RUN)) {
            j.a(f.STAND);
        }
    }

    /** Queues an actor's sprite on a layer from his depth; crouched or rolling he is half as tall. */
    private static void draw(f actor, int id) {
        int w = Sprites.image(id).getWidth(), h = Sprites.image(id).getHeight();
        if (actor.s == f.CROUCH || actor.s == f.ROLL) {
            h /= 2;
        }
        int lift = actor.s == f.WALL_JUMP ? actor.A * (8 - actor.A) * 3 : 0;
        byte transform = (byte) (actor.s == f.DEAD ? Sprite.TRANS_ROT90
                : actor.v ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE);
        Sprites.queueImage(id, actor.x, actor.y - lift, 0, 0, w, h, Graphics.BOTTOM | Graphics.HCENTER, transform, actor.y / 4);
    }

    /** Draws the stage in world pixels and, with actors, queues the note, the enemies and the player. */
    void a(Graphics graphics, boolean actors) {
        graphics.translate(-View.x, -View.y);
        graphics.drawImage(Sprites.image(BACKGROUND), View.x, View.y, Graphics.TOP | Graphics.LEFT);
        if (actors) {
            if (enemiesLeft() == 0 && !noteTaken) {
                Sprites.queueImage(NOTE, NOTE_X, NOTE_Y, Graphics.BOTTOM | Graphics.HCENTER, (byte) 0, NOTE_Y / 4);
            }
            for (int i = 0; i < enemies.length; i++) {
                if (enemies[i].s != f.DEAD) {
                    draw(enemies[i], ENEMY);
                }
            }
            draw(j, PLAYER);
        }
    }

    /** Queues the HUD at the view's top-left: the hit-point bar and the stage number. */
    void a(Graphics graphics) {
        int x = View.x + 5, y = View.y + 5;
        Sprites.queueRect((byte) 1, x, y, MAX_HP + 2, 8, false, Graphics.TOP | Graphics.LEFT, 0xFFFFFF, 99);
        Sprites.queueRect((byte) 1, x + 1, y + 1, Math.max(0, j.o), 7, true, Graphics.TOP | Graphics.LEFT, 0xD02020, 99);
        Sprites.queueText((byte) 4, "第" + (try_ + 1) + "关", View.x + GameCanvas.SCREEN_WIDTH - 5, y, Graphics.TOP | Graphics.RIGHT,
                0xFFFFFF, 99);
    }
}
