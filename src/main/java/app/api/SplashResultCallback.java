/*
 * Singleton callback whose a method ignores its argument and only calls
 * SplashListActivity.getAccountManager(), discarding the result.
 */
package app.api;

import io.virtualapp.splash.SplashListActivity;

public final class SplashResultCallback implements dgb {
    public static final dgb INSTANCE = new SplashResultCallback();

    private SplashResultCallback() {
    }

    @Override
    public final void a(Object obj) {
        SplashListActivity.getAccountManager();
    }
}
