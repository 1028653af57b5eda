package app.api;

import android.content.Context;
import android.text.TextUtils;

/**
 * The app-lock settings (the 4-digit PIN and whether the lock is on), the security answer and the
 * "ads closed" flag, in the "config_store" preferences file. prefs and preferences are the same
 * store under the two names the callers use.
 */
public class ConfigStore2 {
    private static final String PREFS_NAME = "config_store";
    private static final String KEY_PASSWORD = "appLockPassword";
    private static final String KEY_LOCK_OPEN = "appLockOpen";
    private static final String KEY_AD_CLOSED = "isAdClosed";

    public PrefsHelper prefs;
    public PrefsHelper preferences;

    public ConfigStore2(Context context) {
        this.prefs = new PrefsHelper(context.getApplicationContext(), PREFS_NAME);
        this.preferences = this.prefs;
    }

    /**
     * The app-lock PIN, or "" while none is set.
     */
    public final String getPassword() {
        return prefs.getString(KEY_PASSWORD, "");
    }

    public final void setPassword(String password) {
        prefs.putString(KEY_PASSWORD, password);
    }

    public final boolean isPasswordSet() {
        return !TextUtils.isEmpty(getPassword());
    }

    public final void openLock() {
        prefs.putBoolean(KEY_LOCK_OPEN, true);
    }

    public final void closeLock() {
        prefs.putBoolean(KEY_LOCK_OPEN, false);
    }

    public final boolean isLockOpen() {
        return prefs.getBoolean(KEY_LOCK_OPEN, false);
    }

    /**
     * Whether ads are switched off. Nothing in the app sets it yet, so it reads false and the splash
     * asks for the device permissions.
     */
    public final boolean isAdClosed() {
        return prefs.getBoolean(KEY_AD_CLOSED, false);
    }
}
