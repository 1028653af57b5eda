package app.api;

/**
 * The worker thread of a BackgroundQueue: runs the queued tasks one after another, in the order they
 * were added, and ends when the queue is empty, so the next execute starts a new worker.
 */
final class TaskQueueWorker implements Runnable {
    private final BackgroundQueue queue;

    TaskQueueWorker(BackgroundQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        while (true) {
            Runnable task;
            synchronized (queue) {
                task = queue.tasks.poll();
                if (task == null) {
                    queue.worker = null;
                    return;
                }
            }
            task.run();
        }
    }
}
