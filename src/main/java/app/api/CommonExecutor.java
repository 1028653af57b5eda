/*
 * Hands out one cached pool, which reuses idle threads and starts a new one whenever none is free,
 * with no upper bound; every caller shares this single instance.
 */
package app.api;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A background executor shared by the screens for short jobs.
 */
public final class CommonExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "CommonExecutor");
            // As daemons, these threads never keep the process alive on their own, so a job still
            // running at exit may be cut off.
            thread.setDaemon(true);
            return thread;
        }
    });

    private CommonExecutor() {
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
