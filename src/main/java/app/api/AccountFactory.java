package app.api;

import android.content.Context;
import android.os.SystemClock;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Static helpers shared by the screens, and the runner of their background work: load (or a, from
 * defer()) runs a task on a background thread and returns its AsyncResult, whose callbacks run on
 * the main thread.
 */
public final class AccountFactory {
    private static final Account ACCOUNT = new Account();
    private static final AccountFactory INSTANCE = new AccountFactory();
    // Daemon threads, so pending work never keeps the process alive.
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "AccountFactory-worker");
            thread.setDaemon(true);
            return thread;
        }
    });

    private AccountFactory() {
    }

    public static Account getAccount() {
        return ACCOUNT;
    }

    /**
     * Same as DensityUtil.dpToPx.
     */
    public static int dpToPx(Context context, float dpValue) {
        return DensityUtil.dpToPx(context, dpValue);
    }

    /**
     * Blocks the calling thread for the given milliseconds; an interrupt does not end it early.
     */
    public static void sleep(long millis) {
        SystemClock.sleep(millis);
    }

    public static AccountFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Same as getInstance, under the name SplashListActivity calls.
     */
    public static AccountFactory defer() {
        return INSTANCE;
    }

    /**
     * Runs the task on a background thread. The result is done (with null) when the task returns,
     * and failed with the thrown exception when it throws.
     */
    public AsyncResult load(final Runnable task) {
        final AsyncResult result = new AsyncResult();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable t) {
                    result.reject(t);
                    return;
                }
                result.resolve(null);
            }
        });
        return result;
    }

    /**
     * Same as load, under the name SplashListActivity calls on defer().
     */
    public AsyncResult a(Runnable task) {
        return load(task);
    }
}
