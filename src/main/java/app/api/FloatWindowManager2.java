package app.api;

import android.content.Context;
import android.content.SharedPreferences;

import io.virtualapp.VApp;

/**
 * Per cloned app and virtual user, whether the engine lets it post notifications (mode 0, the
 * default) or drops them (1), and whether it may show float windows (float mode 0, the default)
 * or not (1). Kept in the preferences file "app_window_mode".
 */
public final class FloatWindowManager2 {
    public static final int MODE_ENABLED = 0;
    public static final int MODE_DISABLED = 1;
    private static final String PREFS_NAME = "app_window_mode";
    private static final FloatWindowManager2 INSTANCE = new FloatWindowManager2();

    private FloatWindowManager2() {
    }

    public static FloatWindowManager2 get() {
        return INSTANCE;
    }

    /**
     * Whether the app's notifications are shown.
     */
    public boolean isEnable(int userId, String packageName) {
        return prefs().getInt(key("notice", userId, packageName), MODE_ENABLED) == MODE_ENABLED;
    }

    public void setMode(int userId, String packageName, int mode) {
        prefs().edit().putInt(key("notice", userId, packageName), mode).apply();
    }

    public int getFloatMode(int userId, String packageName) {
        return prefs().getInt(key("float", userId, packageName), MODE_ENABLED);
    }

    public void setFloatMode(int userId, String packageName, int mode) {
        prefs().edit().putInt(key("float", userId, packageName), mode).apply();
    }

    private static String key(String setting, int userId, String packageName) {
        return setting + ":" + userId + ":" + packageName;
    }

    private static SharedPreferences prefs() {
        return VApp.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
