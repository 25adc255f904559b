/*
 * The full-screen game canvas: it gives its size to the particles, loads the scene from scene.txt,
 * makes one corner sprite, one scrolling sprite and falling dots and streaks, and its loop updates
 * and repaints them every frame until running is cleared.
 */
package game.core;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameScreen extends Canvas implements Runnable {

    volatile boolean running = true;
    Particle[] particles = new Particle[42];
    int[] kinds = new int[particles.length];

    GameScreen() throws IOException {
        setFullScreenMode(true);
        SpriteBank.screenWidth = getWidth();
        SpriteBank.screenHeight = getHeight();
        GameState scene = new GameState(getClass().getResourceAsStream("/scene.txt"));
        for (int i = 0; i < particles.length; i++) {
            kinds[i] = i < 2 ? i + 3 : i % 2 + 1;
            particles[i] = new Particle(0, 0, scene, kinds[i]);
        }
    }

    public void run() {
        while (running) {
            for (int i = 0; i < particles.length; i++) {
                particles[i].update(kinds[i]);
            }
            repaint();
            serviceRepaints();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }

    protected void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
        for (int i = 0; i < particles.length; i++) {
            particles[i].render(g, kinds[i]);
        }
    }
}
