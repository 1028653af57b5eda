package app.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.SparseArray;

import com.elrozo.virtual.remote.InstallResult;
import com.elrozo.virtual.remote.InstalledAppInfo;

import io.virtualapp.home.models.AppInfoLite;
import io.virtualapp.home.net.bean.RecommendApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Loader of the app lists (despite its name, nothing to do with an action bar). The list of cloned
 * apps comes in the order of the home grid: LauncherAdapter keeps each tile's place (key package
 * name followed by user id) in a preferences file, "sp_launch_index", and every caller names that
 * same file as key. Lists load off the main thread (AsyncResult).
 */
public final class ActionBarHelper implements LauncherStore {
    private static volatile ActionBarHelper instance;

    private final Context context;
    private final AppRepository appRepository;
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();

    private ActionBarHelper(Context context) {
        this.context = context.getApplicationContext();
        this.appRepository = new AppRepository(this.context);
    }

    public static ActionBarHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ActionBarHelper.class) {
                if (instance == null) {
                    instance = new ActionBarHelper(context);
                }
            }
        }
        return instance;
    }

    public static ActionBarHelper with(Activity activity) {
        return getInstance(activity);
    }

    /**
     * The cloned apps as grid tiles (List of AppInfo2), ordered by the places kept in the
     * preferences file named key; apps without a place come last, in the order they were added.
     */
    public final AsyncResult loadIndex(Context context, final String key) {
        return AsyncResult.call(new Callable<Object>() {
            @Override
            public Object call() {
                return loadLaunchList(key);
            }
        });
    }

    /**
     * Same as loadIndex.
     */
    public final AsyncResult load(Context context, String key) {
        return loadIndex(context, key);
    }

    /**
     * Same as loadIndex, and a callback given to subscribe on the result also gets the list again
     * after each refresh, for as long as the activity lives.
     */
    public final AsyncResult register(Activity activity, String key) {
        final Registration registration = new Registration(activity, key);
        registrations.add(registration);
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == registration.activity) {
                    registrations.remove(registration);
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
        AsyncResult result = loadIndex(activity, key);
        result.subscribers = registration.callbacks;
        return result;
    }

    /**
     * The cloned apps changed: reloads the list for every registered, still living activity.
     */
    public final void refresh() {
        for (Registration registration : registrations) {
            if (registration.activity.isFinishing() || registration.activity.isDestroyed()) {
                registrations.remove(registration);
                continue;
            }
            AsyncResult result = loadIndex(registration.activity, registration.key);
            for (ResultCallback callback : registration.callbacks) {
                result.then(callback);
            }
        }
    }

    @Override
    public final AsyncResult loadApps(Context context) {
        return AsyncResult.call(new Callable<Object>() {
            @Override
            public Object call() {
                return loadDeviceApps();
            }
        });
    }

    @Override
    public final AsyncResult loadAllApps(Context context) {
        return loadApps(context);
    }

    @Override
    public final AsyncResult loadRecommended(Context context, final ArrayList<RecommendApp> recommendApps) {
        return AsyncResult.call(new Callable<Object>() {
            @Override
            public Object call() {
                Map<String, AppEntry> byPackage = new HashMap<>();
                List<AppEntry> others = loadDeviceApps();
                for (AppEntry entry : others) {
                    byPackage.put(entry.key, entry);
                }
                List<AppEntry> recommended = new ArrayList<>();
                for (RecommendApp recommendApp : recommendApps) {
                    AppEntry entry = byPackage.remove(recommendApp.getPackageName());
                    if (entry != null) {
                        recommended.add(entry);
                        others.remove(entry);
                    }
                }
                SparseArray<List<AppEntry>> sections = new SparseArray<>();
                sections.put(0, recommended);
                sections.put(1, others);
                return sections;
            }
        });
    }

    @Override
    public final void addApp(AppInfoLite app) {
        InstallResult result = appRepository.installApp(app);
        if (result.isSuccess) {
            refresh();
        }
    }

    private List<AppInfo2> loadLaunchList(String key) {
        final SharedPreferences places = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        List<AppInfo2> apps = new ArrayList<>();
        for (InstalledAppInfo info : appRepository.getVirtualApps()) {
            PackageItem item = PackageHelper.getInstance().getPackageItem(info.packageName);
            if (item != null) {
                apps.add(item);
            }
        }
        // A stable sort, so apps without a place keep the order they were added in.
        Collections.sort(apps, new Comparator<AppInfo2>() {
            @Override
            public int compare(AppInfo2 a, AppInfo2 b) {
                return Integer.compare(placeOf(places, a), placeOf(places, b));
            }
        });
        return apps;
    }

    private static int placeOf(SharedPreferences places, AppInfo2 app) {
        int place = places.getInt(app.getPackageName() + app.getUserId(), -1);
        return place < 0 ? Integer.MAX_VALUE : place;
    }

    /**
     * The device's apps that have a launcher entry, other than this app and the system's own apps
     * (an updated system app counts as the user's).
     */
    private List<AppEntry> loadDeviceApps() {
        PackageManager pm = context.getPackageManager();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<AppEntry> entries = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (ResolveInfo resolveInfo : pm.queryIntentActivities(launcherIntent, 0)) {
            ApplicationInfo applicationInfo = resolveInfo.activityInfo.applicationInfo;
            String packageName = applicationInfo.packageName;
            boolean systemApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    && (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;
            if (systemApp || packageName.equals(context.getPackageName()) || seen.contains(packageName)) {
                continue;
            }
            seen.add(packageName);
            AppEntry entry = new AppEntry(packageName, applicationInfo.loadIcon(pm), applicationInfo.loadLabel(pm));
            entry.path = applicationInfo.publicSourceDir != null ? applicationInfo.publicSourceDir : applicationInfo.sourceDir;
            entries.add(entry);
        }
        Collections.sort(entries, new Comparator<AppEntry>() {
            @Override
            public int compare(AppEntry a, AppEntry b) {
                return a.getLabel().compareTo(b.getLabel());
            }
        });
        return entries;
    }

    /**
     * An activity that asked for the cloned-app list to be kept up to date, and its callbacks.
     */
    private static final class Registration {
        final Activity activity;
        final String key;
        final List<ResultCallback> callbacks = new CopyOnWriteArrayList<>();

        Registration(Activity activity, String key) {
            this.activity = activity;
            this.key = key;
        }
    }
}
