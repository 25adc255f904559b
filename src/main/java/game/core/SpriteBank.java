/*
 * The scene's sprites: one attribute per sprite (bits 4..9 hold its kind) and its frames, each a
 * short[] of width, height and then one palette index per pixel, row by row. Also holds the screen
 * size that every particle takes at construction.
 */
package game.core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteBank {

    public static int screenWidth, screenHeight;
    public int[] attributes;
    public short[][][] frames;

    // Draws the frame with its top left at x, y in the palette's colours, each multiplied by the
    // tint's channels; pixels of transparentIndex are left out (-1 leaves none out).
    public void drawFrame(Graphics g, short[] frame, int x, int y, int[] palette, int transparentIndex, int tint) {
        int width = frame[0], height = frame[1];
        int[] argb = new int[width * height];
        for (int i = 0; i < argb.length; i++) {
            if (frame[i + 2] != transparentIndex) {
                int c = palette[frame[i + 2]];
                argb[i] = 0xff000000 | (c >> 16 & 0xff) * (tint >> 16 & 0xff) / 255 << 16
                        | (c >> 8 & 0xff) * (tint >> 8 & 0xff) / 255 << 8 | (c & 0xff) * (tint & 0xff) / 255;
            }
        }
        g.drawImage(Image.createRGBImage(argb, width, height, true), x, y, Graphics.TOP | Graphics.LEFT);
    }
}
