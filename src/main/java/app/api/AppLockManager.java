package app.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The cloned apps under the app lock: a set of package names in the preferences file "app_lock".
 * A locked app asks for the lock PIN before it starts.
 */
public final class AppLockManager {
    private static final String PREFS_NAME = "app_lock";
    private static final String KEY_LOCKED_APPS = "locked_apps";

    private final SharedPreferences prefs;

    public AppLockManager(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public final boolean isAppLocked(String packageName) {
        return prefs.getStringSet(KEY_LOCKED_APPS, new HashSet<String>()).contains(packageName);
    }

    public final void setAppLocked(String packageName, boolean locked) {
        // The stored set must not be changed in place, so a copy is written back.
        Set<String> lockedApps = new HashSet<>(prefs.getStringSet(KEY_LOCKED_APPS, new HashSet<String>()));
        if (locked) {
            lockedApps.add(packageName);
        } else {
            lockedApps.remove(packageName);
        }
        prefs.edit().putStringSet(KEY_LOCKED_APPS, lockedApps).apply();
    }

    /**
     * Unlocks every app (when the app lock is closed).
     */
    public final void clearLockList() {
        prefs.edit().remove(KEY_LOCKED_APPS).apply();
    }
}
