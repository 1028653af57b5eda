/*
 * Caches the recommended-app list for SplashListActivity in the AppListCache preferences under
 * "recommend_dl_list". onResult stores the array's JSON text, and onSuccess stores an empty string
 * under the same key.
 */
package io.virtualapp.splash;

import app.api.AppListCache;
import app.api.JsonCallback;
import com.google.gson.JsonArray;

public final class RecommendListCallback implements JsonCallback {
    final SplashListActivity activity;

    public RecommendListCallback(SplashListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        AppListCache.getInstance(activity.context).prefs.put("recommend_dl_list", "");
    }

    @Override
    public final void onResult(JsonArray list) {
        AppListCache.getInstance(activity.context).prefs.put("recommend_dl_list", list.toString());
    }
}
