/*
 * Runnable that asks the RecommendedAppService instance for the stored activity to fetch
 * recommended apps, passing a new RecommendListCallback built on that same activity.
 */
package app.api;

import io.virtualapp.splash.SplashListActivity;
import io.virtualapp.splash.RecommendListCallback;

public final class SplashRunnable implements Runnable {
    private final SplashListActivity activity;

    public SplashRunnable(SplashListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SplashListActivity activity = this.activity;
        RecommendedAppService.getInstance(activity).fetchRecommendedApps(new RecommendListCallback(activity));
    }
}
