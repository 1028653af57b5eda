package app.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The promise of the app-list loaders. The work runs on a background thread; the result callbacks
 * (then, onSuccess, done) or, when the work throws, the failure callbacks (onFailure, fail) run on
 * the main thread in the order they were added, also when added after the work has ended. A
 * callback that throws is logged and the next one still runs.
 */
public final class AsyncResult {
    private static final String TAG = AsyncResult.class.getSimpleName();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "app-list-loader");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final List<ResultCallback> resultCallbacks = new ArrayList<>();
    private final List<FailureCallback> failureCallbacks = new ArrayList<>();
    /**
     * Where subscribe also keeps its callback, so it hears later reloads (ActionBarHelper.register);
     * null for a one-off load.
     */
    List<ResultCallback> subscribers;
    private boolean finished;
    private Object result;
    private Throwable error;
    private int nextResultCallback;
    private int nextFailureCallback;
    private boolean deliveryPosted;

    private AsyncResult() {
    }

    /**
     * Runs the task on a background thread; its return value is the result.
     */
    public static AsyncResult call(final Callable<?> task) {
        final AsyncResult asyncResult = new AsyncResult();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    asyncResult.finish(task.call(), null);
                } catch (Throwable e) {
                    asyncResult.finish(null, e);
                }
            }
        });
        return asyncResult;
    }

    /**
     * Runs the task on a background thread; the result is null.
     */
    public static AsyncResult run(final Runnable task) {
        return call(new Callable<Object>() {
            @Override
            public Object call() {
                task.run();
                return null;
            }
        });
    }

    public synchronized AsyncResult then(ResultCallback callback) {
        resultCallbacks.add(callback);
        postDelivery();
        return this;
    }

    public AsyncResult onSuccess(ResultCallback callback) {
        return then(callback);
    }

    public AsyncResult done(ResultCallback callback) {
        return then(callback);
    }

    public synchronized AsyncResult onFailure(FailureCallback callback) {
        failureCallbacks.add(callback);
        postDelivery();
        return this;
    }

    public AsyncResult fail(FailureCallback callback) {
        return onFailure(callback);
    }

    /**
     * Same as onFailure, under the name the AccountFactory.load callers use (TaskManageActivity).
     */
    public AsyncResult error(FailureCallback callback) {
        return onFailure(callback);
    }

    /**
     * Same as onFailure, under the name SplashListActivity calls on AccountFactory.defer().a(..).
     */
    public AsyncResult b(FailureCallback callback) {
        return onFailure(callback);
    }

    /**
     * Like then; where the loader offers later results (ActionBarHelper.register), the callback
     * gets each of them as well.
     */
    public AsyncResult subscribe(ResultCallback callback) {
        if (subscribers != null) {
            subscribers.add(callback);
        }
        return then(callback);
    }

    private synchronized void finish(Object result, Throwable error) {
        if (error != null) {
            Log.w(TAG, Log.getStackTraceString(error));
        }
        this.result = result;
        this.error = error;
        this.finished = true;
        postDelivery();
    }

    private synchronized void postDelivery() {
        if (!finished || deliveryPosted) {
            return;
        }
        deliveryPosted = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
    }

    private void deliver() {
        while (true) {
            ResultCallback resultCallback = null;
            FailureCallback failureCallback = null;
            synchronized (this) {
                if (error == null && nextResultCallback < resultCallbacks.size()) {
                    resultCallback = resultCallbacks.get(nextResultCallback++);
                } else if (error != null && nextFailureCallback < failureCallbacks.size()) {
                    failureCallback = failureCallbacks.get(nextFailureCallback++);
                } else {
                    deliveryPosted = false;
                    return;
                }
            }
            try {
                if (resultCallback != null) {
                    resultCallback.onResult(result);
                } else {
                    failureCallback.onFailure(error);
                }
            } catch (RuntimeException e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        }
    }
}
