import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Images, each loaded once, and the layered draw queue that GameCanvas.flushSprites sorts by layer
 * and draws.
 */
public class Sprites {
    private static final int SIZE = 128;
    private static final byte IMAGE = 2, TEXT = 4;
    /** Entries queued; order holds their slots in drawing order, layers each slot's layer. */
    static int count;
    static int[] order = new int[SIZE], layers = new int[SIZE];
    private static final byte[] kinds = new byte[SIZE];
    private static final int[][] args = new int[SIZE][9];
    private static final String[] texts = new String[SIZE];
    private static final Image[] images = new Image[100];

    /** The image /<id>.png. */
    static Image image(int id) {
        if (images[id] == null) {
            try {
                images[id] = Image.createImage(GameCanvas.openResource(Sprites.class, "/" + id + ".png"));
            } catch (IOException e) {
                throw new RuntimeException("/" + id + ".png");
            }
        }
        return images[id];
    }

    /** Takes the next slot for an entry of this kind on this layer. */
    private static int queue(byte kind, int layer) {
        int slot = count++;
        order[slot] = slot;
        layers[slot] = layer;
        kinds[slot] = kind;
        return slot;
    }

    /** Queues the whole image. */
    static void queueImage(int id, int x, int y, int anchor, byte transform, int layer) {
        Image image = image(id);
        queueImage(id, x, y, 0, 0, image.getWidth(), image.getHeight(), anchor, transform, layer);
    }

    /** Queues the image's region sx, sy, w, h. */
    static void queueImage(int id, int x, int y, int sx, int sy, int w, int h, int anchor, byte transform, int layer) {
        int[] p = args[queue(IMAGE, layer)];
        p[0] = id;
        p[1] = x;
        p[2] = y;
        p[3] = sx;
        p[4] = sy;
        p[5] = w;
        p[6] = h;
        p[7] = anchor;
        p[8] = transform;
    }

    /** Queues a text, drawn in the font current when it is drawn. */
    static void queueText(byte kind, String text, int x, int y, int anchor, int color, int layer) {
        int slot = queue(TEXT, layer);
        int[] p = args[slot];
        texts[slot] = text;
        p[0] = x;
        p[1] = y;
        p[2] = anchor;
        p[3] = color;
    }

    /** Queues a rectangle; the callers anchor it TOP | LEFT. */
    static void queueRect(byte kind, int x, int y, int w, int h, boolean fill, int anchor, int color,
            int layer) {
        queueRect(kind, x, y, w, h, 0, 0, fill, anchor, color, layer);
    }

    /** Queues a round rectangle; the callers anchor it TOP | LEFT. */
    static void queueRect(byte kind, int x, int y, int w, int h, int arcW, int arcH, boolean fill, int anchor, int color,
            int layer) {
        int[] p = args[queue(kind, layer)];
        p[0] = x;
        p[1] = y;
        p[2] = w;
        p[3] = h;
        p[4] = arcW;
        p[5] = arcH;
        p[6] = fill ? 1 : 0;
        p[7] = color;
    }

    /** Draws the entry in this slot. */
    static void draw(Graphics graphics, int slot) {
        int[] p = args[slot];
        switch (kinds[slot]) {
            case IMAGE:
                drawRegion(graphics, p[0], p[1], p[2], p[3], p[4], p[5], p[6], p[7], p[8]);
                break;
            case TEXT:
                drawText(graphics, texts[slot], p[0], p[1], p[2], p[3]);
                break;
            default:
                graphics.setColor(p[7]);
                if (p[6] != 0) {
                    graphics.fillRoundRect(p[0], p[1], p[2], p[3], p[4], p[5]);
                } else {
                    graphics.drawRoundRect(p[0], p[1], p[2], p[3], p[4], p[5]);
                }
                break;
        }
    }

    /** Draws the image's region sx, sy, w, h at once. */
    static void drawRegion(Graphics graphics, int id, int x, int y, int sx, int sy, int w, int h, int anchor,
            int transform) {
        graphics.drawRegion(image(id), sx, sy, w, h, transform, x, y, anchor);
    }

    /** Draws a text at once. */
    static void drawText(Graphics graphics, String text, int x, int y, int anchor, int color) {
        graphics.setColor(color);
        graphics.drawString(text, x, y, anchor);
    }
}
