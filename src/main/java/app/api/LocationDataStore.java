package app.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrozo.virtual.remote.vloc.VLocation;

import io.virtualapp.VApp;

/**
 * The virtual location of each cloned app in each virtual user, kept in the preferences file
 * "virtual_location"; the engine shows it to the app in place of the device's own.
 */
public final class LocationDataStore {
    private static final String PREFS_NAME = "virtual_location";
    private static final LocationDataStore INSTANCE = new LocationDataStore();

    private LocationDataStore() {
    }

    public static LocationDataStore get() {
        return INSTANCE;
    }

    /**
     * The app's virtual location, or null when it has none.
     */
    public VLocation getLocation(String packageName, int userId) {
        String value = prefs().getString(key(packageName, userId), null);
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        VLocation location = new VLocation(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
        location.altitude = Double.parseDouble(parts[2]);
        location.accuracy = Float.parseFloat(parts[3]);
        return location;
    }

    /**
     * Sets the app's virtual location; null removes it.
     */
    void putLocation(String packageName, int userId, VLocation location) {
        SharedPreferences.Editor editor = prefs().edit();
        if (location == null) {
            editor.remove(key(packageName, userId));
        } else {
            editor.putString(key(packageName, userId), location.latitude + "," + location.longitude + ","
                    + location.altitude + "," + location.accuracy);
        }
        editor.apply();
    }

    private static String key(String packageName, int userId) {
        return userId + ":" + packageName;
    }

    private static SharedPreferences prefs() {
        return VApp.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
