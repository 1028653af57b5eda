package app.api;

import android.content.Context;

import io.virtualapp.home.models.AppInfoLite;
import io.virtualapp.home.net.bean.RecommendApp;

import java.util.ArrayList;

/**
 * Where the picker and the app-details screen get the apps installed on the device, and how they
 * add one to the virtual space.
 */
public interface LauncherStore {

    /**
     * The device's launchable apps as AppEntry (key = package, path = APK, checked = the installed
     * copy is used), sorted by label.
     */
    AsyncResult loadApps(Context context);

    /**
     * Same list as loadApps, for the picker's flat list.
     */
    AsyncResult loadAllApps(Context context);

    /**
     * The device's launchable apps split for the picker: a SparseArray whose key 0 holds those in
     * the recommend list (in its order) and key 1 the others.
     */
    AsyncResult loadRecommended(Context context, ArrayList<RecommendApp> recommendApps);

    /**
     * Adds the app to the virtual space now, and has the app lists reload.
     */
    void addApp(AppInfoLite app);
}
