/*
 * Waits for a held worker thread to finish, checking every 200 ms, then drops the reference; the
 * constructor takes the worker and runs this wait once.
 */
package game.core;

public final class ThreadJoiner {

    private Thread worker;
    private static int frameCount = 0,
            state = 0;

    ThreadJoiner(Thread worker) {
        this.worker = worker;
        awaitThread();
    }

    private void awaitThread() {
        state = 0;
        if (worker != null) {
            while (worker.isAlive()) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
            }
            worker = null;
        }
    }
}
