package app.api;

import android.content.Context;

/**
 * The home screen's view of the app lock: whether a tapped app must be unlocked before it starts.
 * It reads the same store that the app-lock settings write (AppLockManager).
 */
public final class AppLockHelper {
    private final AppLockManager lockManager;

    public AppLockHelper(Context context) {
        this.lockManager = new AppLockManager(context);
    }

    public final boolean isLocked(String packageName) {
        return packageName != null && lockManager.isAppLocked(packageName);
    }
}
