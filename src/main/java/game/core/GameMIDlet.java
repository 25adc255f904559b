/*
 * The game's MIDlet: shows the game screen and starts its loop thread; when the phone ends the
 * MIDlet, it stops the loop and waits for the thread through ThreadJoiner.
 */
package game.core;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMIDlet extends MIDlet {

    GameScreen screen;
    Thread loop;

    protected void startApp() {
        if (screen == null) {
            try {
                screen = new GameScreen();
            } catch (java.io.IOException e) {
                throw new RuntimeException(e.toString());
            }
            loop = new Thread(screen);
            loop.start();
        }
        Display.getDisplay(this).setCurrent(screen);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        screen.running = false;
        new ThreadJoiner(loop);
    }
}
