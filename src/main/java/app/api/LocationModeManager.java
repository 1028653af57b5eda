package app.api;

import com.elrozo.virtual.remote.vloc.VLocation;

/**
 * Whether a cloned app sees a virtual location: MODE_CLOSE (the device's own) or MODE_USE_SELF
 * (its own position in LocationDataStore).
 */
public final class LocationModeManager {
    public static final int MODE_CLOSE = 0;
    public static final int MODE_USE_SELF = 2;
    private static final LocationModeManager INSTANCE = new LocationModeManager();

    private LocationModeManager() {
    }

    public static LocationModeManager get() {
        return INSTANCE;
    }

    public int getMode(int userId, String packageName) {
        return LocationDataStore.get().getLocation(packageName, userId) == null ? MODE_CLOSE : MODE_USE_SELF;
    }

    /**
     * Shows the app this position from now on; null gives it the device's own location again.
     */
    public void setLocation(int userId, String packageName, VLocation location) {
        LocationDataStore.get().putLocation(packageName, userId, location);
    }
}
