/*
 * The scene the particles draw from: its sprite bank, layers of sprite indices, offsets, scales,
 * palettes, tint and width. It is read from a text file of numbers in which each array is its
 * length followed by its values; words of letters between the numbers are labels and are skipped.
 */
package game.core;

import java.io.IOException;
import java.io.InputStream;

public final class GameState {

    public SpriteBank sprites = new SpriteBank();
    public int[][] layers, palette;
    public int[] offsets, scales;
    public int tintColor, screenWidth;

    public GameState(InputStream in) throws IOException {
        screenWidth = readInt(in);
        tintColor = readInt(in);
        scales = readInts(in);
        offsets = readInts(in);
        palette = readTable(in);
        layers = readTable(in);
        int count = readInt(in);
        sprites.attributes = new int[count];
        sprites.frames = new short[count][][];
        for (int s = 0; s < count; s++) {
            sprites.attributes[s] = readInt(in);
            short[][] frames = sprites.frames[s] = new short[readInt(in)][];
            for (int f = 0; f < frames.length; f++) {
                frames[f] = new short[readInt(in)];
                for (int k = 0; k < frames[f].length; k++) {
                    frames[f][k] = (short) readInt(in);
                }
            }
        }
        in.close();
    }

    private static int[][] readTable(InputStream in) throws IOException {
        int[][] table = new int[readInt(in)][];
        for (int i = 0; i < table.length; i++) {
            table[i] = readInts(in);
        }
        return table;
    }

    private static int[] readInts(InputStream in) throws IOException {
        int[] values = new int[readInt(in)];
        for (int i = 0; i < values.length; i++) {
            values[i] = readInt(in);
        }
        return values;
    }

    private static int readInt(InputStream in) throws IOException {
        int c = in.read(), value = 0, sign = 1;
        while (c >= 0 && c != '-' && (c < '0' || c > '9')) {
            c = in.read();
        }
        if (c == '-') {
            sign = -1;
            c = in.read();
        }
        for (; c >= '0' && c <= '9'; c = in.read()) {
            value = value * 10 + c - '0';
        }
        return sign * value;
    }
}
