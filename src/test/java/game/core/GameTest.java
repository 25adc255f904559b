/*
 * Tests of the game's jobs on MicroEmulator's headless phone: the MIDlet's start and exit, and each
 * particle kind on the shipped scene, drawn into a Graphics that records its calls.
 */
package game.core;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class GameTest {

    /**
     * Records fillRect, drawLine and drawImage as text of the form "op colour [values]", with
     * colour taken from the last setColor call. Images record their top left pixel instead. last
     * keeps the newest call's numbers so tests can read positions, and setClip is ignored.
     */
    static class Recorder extends Graphics {
        List<String> calls = new ArrayList<String>();
        int[] last;
        int color;

        public void setColor(int color) {
            this.color = color;
        }

        public void setClip(int x, int y, int width, int height) {
        }

        public void fillRect(int x, int y, int width, int height) {
            add("rect", x, y, width, height);
        }

        public void drawLine(int x1, int y1, int x2, int y2) {
            add("line", x1, y1, x2, y2);
        }

        public void drawImage(Image image, int x, int y, int anchor) {
            int[] pixel = new int[1];
            // Only pixel 0,0 is read, so an image's recorded colour is its top left pixel after
            // drawFrame's tint.
            image.getRGB(pixel, 0, 1, 0, 0, 1, 1);
            color = pixel[0];
            add("image", x, y, image.getWidth(), image.getHeight());
        }

        void add(String op, int... values) {
            last = values;
            // toHexString drops leading zeros, so setColor(0) shows as "0", while image colours
            // keep their ff alpha byte.
            calls.add(op + " " + Integer.toHexString(color) + " " + Arrays.toString(values));
        }
    }

    static GameMIDlet started;

    @BeforeClass
    public static void startGame() {
        // Starts the emulator on a 240 by 320 device, which the size assertions below rely on.
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320", "game.core.GameMIDlet"});
        started = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
    }

    static GameState scene() throws Exception {
        return new GameState(GameTest.class.getResourceAsStream("/scene.txt"));
    }

    static Particle particle(int kind) throws Exception {
        return new Particle(0, 0, scene(), kind);
    }

    static Recorder render(Particle particle, int kind) {
        Recorder g = new Recorder();
        particle.render(g, kind);
        return g;
    }

    @Test
    public void startDrawsAllKindsAndRunsTheLoop() throws Exception {
        // GameScreen's constructor copied the canvas size into SpriteBank, so this shows the
        // screen came up on that device.
        assertEquals(320, SpriteBank.screenHeight);
        Recorder first = new Recorder();
        started.screen.paint(first);
        String all = first.calls.toString();
        // The paint must begin with a black full-screen clear and then draw the corner sprite at x
        // 108.
        assertTrue(all.startsWith("[rect 0 [0, 0, 240, 320], image ffcccccc [108, 0, 8, 8], image ffcccccc ["));
        assertTrue(all.contains("8, 4], rect ffffff") && all.contains("line b9b9b5"));
        // 300 ms is about six 50 ms loop steps, so by now the particles have moved and the next
        // paint differs.
        Thread.sleep(300);
        Recorder next = new Recorder();
        started.screen.paint(next);
        assertNotEquals(first.calls, next.calls);
    }

    @Test
    public void exitWaitsForTheLoopThread() {
        GameMIDlet game = new GameMIDlet();
        game.startApp();
        game.destroyApp(true);
        // This holds only if the loop thread has ended by the time destroyApp returns.
        assertFalse(game.loop.isAlive());
    }

    @Test
    public void dotsFallEverySecondUpdateAndReturnAboveTheTop() throws Exception {
        Particle dot;
        int[] a;
        // Rebuilds dots until one starts at or above the top edge, so its whole fall can be
        // followed.
        do {
            dot = particle(1);
            a = render(dot, 1).last;
        } while (a[1] > 0);
        // A single update leaves the dot in place; it moves only on every second update.
        dot.update(1);
        assertArrayEquals(a, render(dot, 1).last);
        dot.update(1);
        Recorder g = render(dot, 1);
        // The fall over two updates is the dot's step, from 8 to 16, and dots stepping more than 8
        // are drawn 2 by 2. The first rect sits 8 left of the last one.
        int radius = g.last[1] - a[1], size = radius > 8 ? 2 : 1;
        assertTrue(radius >= 8 && radius <= 16);
        assertEquals("rect ffffff " + Arrays.toString(new int[] {a[0] - 8, a[1] + radius, size, size}), g.calls.get(0));
        // Each pair of updates must move the dot by exactly its step until it wraps. It wraps only
        // after passing 317 and returns between -160 and 0.
        for (int y = g.last[1];; y += radius) {
            dot.update(1);
            dot.update(1);
            int next = render(dot, 1).last[1];
            if (next < y) {
                assertTrue(y + radius > 317 && next >= -160 && next <= 0);
                break;
            }
            assertEquals(y + radius, next);
            assertTrue(next <= 317);
        }
    }

    @Test
    public void streaksFallAsGreyLines() throws Exception {
        Particle streak = particle(2);
        int[] a = render(streak, 2).last;
        streak.update(2);
        streak.update(2);
        Recorder g = render(streak, 2);
        int[] b = g.last;
        // Two updates move a streak 8 to 16 down, unless it has wrapped to y 0 or above.
        assertTrue(b[1] - a[1] >= 8 && b[1] - a[1] <= 16 || b[1] <= 0);
        // A streak is one grey line from its point to 4 left and 8 down.
        assertEquals("[line b9b9b5 " + Arrays.toString(new int[] {b[0], b[1], b[0] - 4, b[1] + 8}) + "]", g.calls.toString());
    }

    @Test
    public void cornerSpriteIsTheFirstOfKind58OrElseIndex0() throws Exception {
        GameState scene = scene();
        Particle corner = new Particle(0, 0, scene, 3);
        assertEquals("[image ffcccccc [108, 0, 8, 8]]", render(corner, 3).calls.toString());
        scene.tintColor = 0x408000;
        scene.sprites.attributes[1] = 0;
        // With kind 58 cleared from sprite 1, the corner falls back to sprite 0, which is 8 by 4.
        // The 0x408000 tint scales a cccccc pixel to 0x33, 0x66 and 0x00.
        assertEquals("[image ff336600 [108, 0, 8, 4]]", render(corner, 3).calls.toString());
    }

    @Test
    public void scrollingSpriteMovesLeftAndWraps() throws Exception {
        Particle sprite = particle(4);
        // The sprite must move exactly one pixel left per update until it passes -195.
        for (int x = render(sprite, 4).last[0]; x >= -195; x--) {
            assertEquals(x, render(sprite, 4).last[0]);
            sprite.update(4);
        }
        int[] b = render(sprite, 4).last;
        // After wrapping it re-enters at x 240 to 340 and y 0 to 300, still 4 high.
        assertTrue(b[0] >= 240 && b[0] <= 340 && b[1] >= 0 && b[1] <= 300 && b[3] == 4);
    }
}
