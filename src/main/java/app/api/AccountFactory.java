package app.api;

import android.content.Context;
import android.os.SystemClock;

/**
 * Static helpers shared by the screens, and the starter of their background work: load (or a, on
 * defer()) runs a task on a background thread and returns its AsyncResult, whose callbacks run on
 * the main thread.
 */
public final class AccountFactory {
    private static final Account ACCOUNT = new Account();
    private static final AccountFactory INSTANCE = new AccountFactory();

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
     * Runs the task on a background thread. Its result is done (with null) when the task returns,
     * and failed with the thrown exception when it throws; the callbacks run on the main thread.
     */
    public AsyncResult load(Runnable task) {
        return AsyncResult.run(task);
    }

    /**
     * Same as load, under the name SplashListActivity calls on defer().
     */
    public AsyncResult a(Runnable task) {
        return load(task);
    }
}
