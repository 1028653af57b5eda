/*
 * Loads the apps offered by the picker, preferring a JSON recommendation list cached in
 * preferences under recommend_list. With a cached list, each array element is parsed into a
 * RecommendApp and LauncherStore.loadRecommended turns them into grouped entries for the view's
 * showRecommended. With no cache it fetches from the server, caches the raw array and an update
 * timestamp, then takes the same path. If that fetch fails it falls back to loading all apps as a
 * flat list through showAppList.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import io.virtualapp.home.net.bean.RecommendApp;

import java.io.File;
import java.util.ArrayList;
import com.google.gson.JsonArray;
import com.google.gson.Gson;

public class SelectAppPresenterImpl implements SelectAppContract.SelectAppPresenter {
    private static final String TAG = SelectAppPresenterImpl.class.getSimpleName();
    private Activity activity;
    private SelectAppContract.SelectAppView view;
    private LauncherStore dataManager;
    private BannerApi recommendService;
    private File file;

    /**
     * The view is attached both here and in run, so it holds this presenter whichever is called
     * first; view.getContext must already work here, because the application context is taken from
     * it.
     */
    SelectAppPresenterImpl(Activity activity, SelectAppContract.SelectAppView view, File file) {
        this.activity = activity;
        this.view = view;
        dataManager = ActionBarHelper.getInstance(activity);
        this.view.attachPresenter(this);
        this.file = file;
        ApiManager apiManager = ApiManager.getInstance();
        Context applicationContext = this.view.getContext().getApplicationContext();
        // The API service is created lazily and shared through the manager
        if (apiManager.bannerApi == null) {
            apiManager.bannerApi = ApiClient.getInstance(applicationContext.getApplicationContext(), 11).retrofit.create(BannerApi.class);
        }
        recommendService = apiManager.bannerApi;
    }

    @Override
    public final void run() {
        view.attachPresenter(this);
        view.showLoading();
        // With an empty-string default, a missing key and an empty stored value both take the
        // server path.
        String cached = AppListCache.getInstance(activity).prefs.getString("recommend_list", "");
        if (!TextUtils.isEmpty(cached)) {
            Gson parser = new Gson();
            // The cached text is parsed as an array and then element by element; malformed cached
            // JSON makes fromJson throw, and run does not catch it.
            JsonArray array = parser.fromJson(cached, JsonArray.class);
            ArrayList<RecommendApp> entries = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                entries.add(parser.fromJson(array.get(i), RecommendApp.class));
            }
            AsyncResult result = dataManager.loadRecommended(activity, entries);
            SelectAppContract.SelectAppView view2 = view;
            result.then(new RecommendCallback(view2));
        } else {
            loadRecommendFromServer();
        }
    }

    @Override
    public final void loadRecommend() {
        String cached = AppListCache.getInstance(activity).prefs.getString("recommend_list", "");
        if (!TextUtils.isEmpty(cached)) {
            Gson parser = new Gson();
            JsonArray array = parser.fromJson(cached, JsonArray.class);
            ArrayList<RecommendApp> entries = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                entries.add(parser.fromJson(array.get(i), RecommendApp.class));
            }
            AsyncResult result = dataManager.loadRecommended(activity, entries);
            SelectAppContract.SelectAppView view2 = view;
            result.then(new RecommendCallback(view2));
        } else {
            loadRecommendFromServer();
        }
    }

    /**
     * The outcome is chosen in the network callback: onFailure shows every app from loadAllApps as
     * a flat list, and onResult caches the data and shows grouped recommendations.
     */
    public final void loadRecommendFromServer() {
        RecommendAppApi.getInstance(activity).fetchRecommendApps(new JsonListCallback() {
            @Override
            public final void onFailure() {
                AsyncResult result = dataManager.loadAllApps(activity);
                SelectAppContract.SelectAppView view2 = view;
                result.then(new AppListCallback(view2));
            }

            @Override
            public final void onResult(JsonArray array) {
                // The raw array text is cached before parsing, so the next run or loadRecommend
                // reads it instead of calling the server; the update key holds the time of this
                // fetch in milliseconds.
                AppListCache.getInstance(activity).prefs.putString("recommend_list", array.toString());
                AppListCache.getInstance(activity).prefs.putLong("update", System.currentTimeMillis());
                ArrayList<RecommendApp> entries = new ArrayList<>();
                Gson parser = new Gson();
                for (int i = 0; i < array.size(); i++) {
                    entries.add(parser.fromJson(array.get(i), RecommendApp.class));
                }
                AsyncResult result = dataManager.loadRecommended(activity, entries);
                SelectAppContract.SelectAppView view2 = view;
                result.then(new RecommendSparseCallback(view2));
            }
        });
    }
}
