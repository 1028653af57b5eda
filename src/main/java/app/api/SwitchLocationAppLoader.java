/*
 * Walks the installed apps like the settings loader, building one LocationAppItem per user of each
 * launchable app from stored mode, location and locationPrefs strings. When an item's name equals
 * the activity's appName, it records that item, its package and user on the activity, posts
 * SwitchLocationRefreshTask to the UI thread and returns at once.
 */
package app.api;

import com.elrozo.virtual.remote.InstalledAppInfo;

import io.virtualapp.home.location.SwitchLocationActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads the installed virtual apps and stops at the one the activity was opened for.
 */
public final class SwitchLocationAppLoader implements Callable {

    private final SwitchLocationActivity activity;

    public SwitchLocationAppLoader(SwitchLocationActivity activity) {
        this.activity = activity;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        SwitchLocationActivity activity = this.activity;
        List<InstalledAppInfo> apps = VirtualAppManager.get().getInstalledApps();
        List items = new ArrayList<>();
        for (InstalledAppInfo info : apps) {
            // One hard-coded package is skipped even when launchable.
            if (VirtualAppManager.get().isLaunchable(info.packageName) && !"com.alibaba.android.rimet".equals(info.packageName)) {
                for (int userId : info.getInstalledUsers()) {
                    LocationAppItem item = new LocationAppItem(activity, info, userId);
                    item.mode = LocationModeManager.get().getMode(item.userId, item.packageName);
                    item.location = LocationDataStore.get().getLocation(item.packageName, item.userId);
                    item.address = (String) activity.locationPrefs.get(item.userId + item.packageName + "-address", "");
                    item.distance = (String) activity.locationPrefs.get(item.userId + item.packageName + "-distance", "");
                    item.building = (String) activity.locationPrefs.get(item.userId + item.packageName + "-building", "");
                    // Example: app A with users 0 and 1 then app B with user 0, where B matches,
                    // returns A/0, A/1, B/0 and reads no later apps. With no match the full list
                    // comes back and currentItem is left as it was; item.name must be non-null.
                    if (item.name.equals(activity.appName)) {
                        activity.currentItem = item;
                        // The refresh reads only currentItem, which is already set here, so it
                        // does not depend on the package and user assigned next.
                        activity.runOnUiThread(new SwitchLocationRefreshTask(activity));
                        activity.packageName = info.packageName;
                        activity.userId = userId;
                        items.add(item);
                        return items;
                    }
                    items.add(item);
                }
            }
        }
        return items;
    }
}
