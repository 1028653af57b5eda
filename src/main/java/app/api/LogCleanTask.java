package app.api;

/**
 * An async task that clean the expired log.
 */
public final class LogCleanTask implements Runnable {

    /**
     * the cleaner who owns this task
     */
    final LogCleaner owner;

    /**
     * Constructor. Set up the owner.
     *
     * @param cleaner the cleaner who owns this task
     */
    public LogCleanTask(LogCleaner cleaner) {
        owner = cleaner;
    }

    @Override
    public final void run() {
        // Errors go to Logger because nothing waits on this thread to receive them.
        try {
            owner.cleanLogFiles();
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

}
