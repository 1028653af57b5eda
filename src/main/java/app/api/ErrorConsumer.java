package app.api;

import android.util.Log;

/**
 * Shared failure callback of background work whose failure only needs logging (the recommended
 * downloads prefetch of SplashListActivity). Use INSTANCE, since the constructor is private.
 */
public final class ErrorConsumer implements FailureCallback {
    private static final String TAG = ErrorConsumer.class.getSimpleName();
    public static final ErrorConsumer INSTANCE = new ErrorConsumer();

    private ErrorConsumer() {
    }

    @Override
    public final void onFailure(Object error) {
        if (error instanceof Throwable) {
            Log.w(TAG, "background work failed", (Throwable) error);
        } else {
            Log.w(TAG, "background work failed: " + error);
        }
    }
}
