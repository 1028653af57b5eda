/*
 * Process-wide singleton queue of Runnables. execute appends each task and, under the instance
 * lock, starts a single TaskQueueWorker thread, handing it this queue, only when the worker field
 * is still null.
 */
package app.api;

import java.util.LinkedList;

public final class BackgroundQueue {
    Thread worker = null;
    LinkedList<Runnable> tasks = new LinkedList<Runnable>();
    private static BackgroundQueue INSTANCE = new BackgroundQueue();

    public final static BackgroundQueue getInstance() {
        return INSTANCE;
    }

    public final synchronized void execute(Runnable runnable) {
        tasks.add(runnable);
        // start a worker only when none is running
        if (worker == null) {
            worker = new Thread(new TaskQueueWorker(this));
            worker.start();
        }
    }
}
