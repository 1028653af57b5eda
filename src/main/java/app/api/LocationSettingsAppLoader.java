/*
 * Builds the list for the location settings screen: one LocationAppItem per installed user of each
 * launchable app, holding its mode, stored location and the address, distance and building strings
 * from the activity's locationPrefs. Items follow the order getInstalledApps returns, then user
 * order.
 */
package app.api;

import com.elrozo.virtual.remote.InstalledAppInfo;

import io.virtualapp.home.location.LocationSettingsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Loads the installed virtual apps together with their stored location settings.
 */
public final class LocationSettingsAppLoader implements Callable {

    private final LocationSettingsActivity activity;

    public LocationSettingsAppLoader(LocationSettingsActivity activity) {
        this.activity = activity;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        LocationSettingsActivity activity = this.activity;
        List<InstalledAppInfo> apps = VirtualAppManager.get().getInstalledApps();
        List items = new ArrayList<>();
        for (InstalledAppInfo info : apps) {
            // One hard-coded package name is left out even when it is launchable.
            if (VirtualAppManager.get().isLaunchable(info.packageName) && !"com.alibaba.android.rimet".equals(info.packageName)) {
                for (int userId : info.getInstalledUsers()) {
                    LocationAppItem item = new LocationAppItem(activity, info, userId);
                    item.mode = LocationModeManager.get().getMode(item.userId, item.packageName);
                    item.location = LocationDataStore.get().getLocation(item.packageName, item.userId);
                    // Keys join user id, package name and a suffix, so user 0 of com.example.app
                    // reads "0com.example.app-address"; the empty-string default is passed when
                    // nothing is stored, and the cast needs a stored String.
                    item.address = (String) activity.locationPrefs.get(item.userId + item.packageName + "-address", "");
                    item.distance = (String) activity.locationPrefs.get(item.userId + item.packageName + "-distance", "");
                    item.building = (String) activity.locationPrefs.get(item.userId + item.packageName + "-building", "");
                    items.add(item);
                }
            }
        }
        return items;
    }
}
