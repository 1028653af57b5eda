package app.api;

import android.content.Context;

/**
 * Singleton over the "app_list_cache" preferences file, where the app-list screens keep what the
 * backend sent them: "recommend_dl_list" (the recommended downloads as JSON text, SplashListActivity),
 * "recommend_list" with its fetch time "update" (SelectAppPresenterImpl) and "black_list" (the set of
 * blacklisted package names, SplashActivity).
 */
public class AppListCache {
    private static final String PREFS_NAME = "app_list_cache";
    private static volatile AppListCache instance;
    public PrefsHelper prefs;

    private AppListCache(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an activity.
        this.prefs = new PrefsHelper(context.getApplicationContext(), PREFS_NAME);
    }

    public static AppListCache getInstance(Context context) {
        if (instance == null) {
            synchronized (AppListCache.class) {
                if (instance == null) {
                    instance = new AppListCache(context);
                }
            }
        }
        return instance;
    }
}
