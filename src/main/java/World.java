import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * The game world: a street a few screens long, its enemies and its note, the player's keys and the
 * HUD.
 */
public class World {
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
    byte stage;
    Actor player = new Actor();
    Actor[] enemies = new Actor[0];
    boolean noteTaken;
    private int lastDx, lastFrame;

    /** One loading step; builds the stage at tick 1 and is done at tick 15. */
    boolean load(int tick) {
        if (tick == 1) {
            player.hp = MAX_HP;
            player.x = -Actor.HALF;
            player.y = NOTE_Y;
            player.facingLeft = false;
            player.start(Actor.STAND);
            enemies = new Actor[stage + 3];
            for (int i = 0; i < enemies.length; i++) {
                Actor enemy = new Actor();
                enemy.hp = ENEMY_HP;
                enemy.speed = 2;
                enemy.facingLeft = true;
                enemy.x = 300 + i * (LENGTH - 400) / enemies.length;
                enemy.y = TOP + i * 30 % (BOTTOM - TOP);
                enemy.start(Actor.STAND);
                enemies[i] = enemy;
            }
            noteTaken = false;
            View.moveTo(0, 0);
            Actor.locked = true;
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
            if (enemies[i].action != Actor.DEAD) {
                left++;
            }
        }
        return left;
    }

    /** One frame of play. */
    void update() {
        if (noteTaken) {
            // the note's dialog has closed: on to the next stage
            stage++;
            GameCanvas.setState(GameCanvas.STATE_TRANSITION_IN);
            return;
        }
        player.update();
        for (int i = 0; i < enemies.length; i++) {
            enemyFrame(enemies[i]);
        }
        if (player.hp <= 0) {
            // he falls, his keys are locked, and a little later the curtains close
            if (player.action != Actor.DEAD) {
                player.start(Actor.DEAD);
            }
            Actor.locked = true;
            if (player.actionFrames > 15) {
                GameCanvas.setState(GameCanvas.STATE_TRANSITION_IN);
            }
        } else if (enemiesLeft() == 0 && Math.abs(player.x - NOTE_X) < 2 * Actor.HALF
                && Math.abs(player.y - NOTE_Y) < 2 * DEPTH) {
            noteTaken = true;
            GameCanvas.instance.dialogId = (byte) (stage + 1);
            GameCanvas.setState(GameCanvas.STATE_DIALOG);
        }
        View.moveTo(Math.max(0, Math.min(LENGTH - GameCanvas.SCREEN_WIDTH, player.x - GameCanvas.SCREEN_WIDTH / 2)), 0);
    }

    /** An enemy in view walks to the player and, in reach, hits him every ENEMY_PAUSE frames. */
    private void enemyFrame(Actor enemy) {
        if (enemy.action == Actor.DEAD) {
            return;
        }
        enemy.update();
        if (enemy.busy() || enemy.x + Actor.HALF < View.x || enemy.x - Actor.HALF > View.x + GameCanvas.SCREEN_WIDTH) {
            return;
        }
        int distance = player.x - enemy.x;
        enemy.facingLeft = distance < 0;
        if (Math.abs(distance) <= REACH && Math.abs(player.y - enemy.y) <= DEPTH) {
            if (enemy.action != Actor.STAND) {
                enemy.start(Actor.STAND);
            } else if (enemy.actionFrames >= ENEMY_PAUSE && player.action != Actor.DEAD) {
                enemy.start(Actor.PUNCH);
                if (player.action != Actor.WALL_JUMP && player.action != Actor.ROLL) {
                    hit(player, 5);
                }
            }
        } else {
            enemy.dx = Math.abs(distance) <= REACH ? 0 : distance < 0 ? -1 : 1;
            enemy.dy = player.y < enemy.y ? -1 : player.y > enemy.y ? 1 : 0;
            if (enemy.action != Actor.WALK) {
                enemy.start(Actor.WALK);
            }
        }
    }

    /** Takes hit points from an actor: he flinches, or falls at 0. */
    private static void hit(Actor actor, int damage) {
        actor.hp -= damage;
        actor.start(actor.hp > 0 ? Actor.HURT : Actor.DEAD);
    }

    /** The player's attack hits the enemies in reach: in front, or on both sides for the special. */
    private void attack(byte action, int damage) {
        player.start(action);
        for (int i = 0; i < enemies.length; i++) {
            Actor enemy = enemies[i];
            int ahead = player.facingLeft ? player.x - enemy.x : enemy.x - player.x;
            boolean inReach = action == Actor.SPECIAL ? Math.abs(ahead) <= SPECIAL_REACH : ahead >= 0 && ahead <= REACH;
            if (enemy.action != Actor.DEAD && inReach && Math.abs(enemy.y - player.y) <= DEPTH) {
                hit(enemy, damage);
            }
        }
    }

    /** Starts a walk, or a run when the same direction was pressed a moment ago. */
    private void walk(int dx, int dy) {
        boolean run = dx != 0 && dx == lastDx && GameCanvas.frames - lastFrame <= DOUBLE_PRESS;
        lastDx = dx;
        lastFrame = GameCanvas.frames;
        player.dx = dx;
        player.dy = dy;
        if (dx != 0) {
            player.facingLeft = dx < 0;
        }
        player.start(run ? Actor.RUN : Actor.WALK);
    }

    /** A key pressed in play. */
    void keyPressed(int keyCode) {
        if (Actor.locked) {
            return;
        }
        boolean fire = keyCode == GameCanvas.KEY_FIRE || keyCode == GameCanvas.KEY_5;
        if (player.action == Actor.PUNCH && fire && stage >= 1) {
            // the second punch, from the first note on
            attack(Actor.PUNCH2, 10);
            return;
        }
        if (player.busy()) {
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
                if (stage >= 2 && player.y == TOP) {
                    // the wall jump, from the second note on
                    player.start(Actor.WALL_JUMP);
                } else {
                    walk(0, -1);
                }
                break;
            case GameCanvas.KEY_DOWN:
            case GameCanvas.KEY_8:
                if (player.action == Actor.CROUCH) {
                    if (stage >= 3) {
                        // the roll, from the third note on
                        player.start(Actor.ROLL);
                    }
                } else if (player.y == BOTTOM) {
                    player.start(Actor.CROUCH);
                } else {
                    walk(0, 1);
                }
                break;
            case GameCanvas.KEY_FIRE:
            case GameCanvas.KEY_5:
                attack(Actor.PUNCH, 10);
                break;
            case GameCanvas.KEY_3:
                attack(Actor.KICK, 15);
                break;
            case GameCanvas.KEY_1:
                attack(Actor.SPECIAL, 20);
                break;
            default:
                break;
        }
    }

    /** A key released in play ends a walk or a run. */
    void keyReleased() {
        if (!Actor.locked && (player.action == Actor.WALK || player.action == Actor.RUN)) {
            player.start(Actor.STAND);
        }
    }

    /** Queues an actor's sprite on a layer from his depth; crouched or rolling he is half as tall. */
    private static void draw(Actor actor, int id) {
        int w = Sprites.image(id).getWidth(), h = Sprites.image(id).getHeight();
        if (actor.action == Actor.CROUCH || actor.action == Actor.ROLL) {
            h /= 2;
        }
        int lift = actor.action == Actor.WALL_JUMP ? actor.actionFrames * (8 - actor.actionFrames) * 3 : 0;
        byte transform = (byte) (actor.action == Actor.DEAD ? Sprite.TRANS_ROT90
                : actor.facingLeft ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE);
        Sprites.queueImage(id, actor.x, actor.y - lift, 0, 0, w, h, Graphics.BOTTOM | Graphics.HCENTER, transform,
                actor.y / 4);
    }

    /** Draws the stage in world pixels and, with actors, queues the note, the enemies and the player. */
    void draw(Graphics graphics, boolean actors) {
        graphics.translate(-View.x, -View.y);
        graphics.drawImage(Sprites.image(BACKGROUND), View.x, View.y, Graphics.TOP | Graphics.LEFT);
        if (actors) {
            if (enemiesLeft() == 0 && !noteTaken) {
                Sprites.queueImage(NOTE, NOTE_X, NOTE_Y, Graphics.BOTTOM | Graphics.HCENTER, (byte) 0, NOTE_Y / 4);
            }
            for (int i = 0; i < enemies.length; i++) {
                if (enemies[i].action != Actor.DEAD) {
                    draw(enemies[i], ENEMY);
                }
            }
            draw(player, PLAYER);
        }
    }

    /** Queues the HUD at the view's top-left: the hit-point bar and the stage number. */
    void drawHud(Graphics graphics) {
        int x = View.x + 5, y = View.y + 5;
        Sprites.queueRect((byte) 1, x, y, MAX_HP + 2, 8, false, Graphics.TOP | Graphics.LEFT, 0xFFFFFF, 99);
        Sprites.queueRect((byte) 1, x + 1, y + 1, Math.max(0, player.hp), 7, true, Graphics.TOP | Graphics.LEFT, 0xD02020,
                99);
        Sprites.queueText((byte) 4, "第" + (stage + 1) + "关", View.x + GameCanvas.SCREEN_WIDTH - 5, y,
                Graphics.TOP | Graphics.RIGHT, 0xFFFFFF, 99);
    }
}
