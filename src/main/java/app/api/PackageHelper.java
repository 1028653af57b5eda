package app.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrozo.virtual.remote.InstalledAppInfo;

import io.virtualapp.VApp;

/**
 * Builds the home-grid tile of a cloned app, with the name the user gave it on the home screen
 * (kept in the preferences file "sp_app_name") in place of the app's own label.
 */
public final class PackageHelper {
    private static final String PREFS_NAME = "sp_app_name";
    private static final PackageHelper INSTANCE = new PackageHelper();

    private PackageHelper() {
    }

    public static PackageHelper getInstance() {
        return INSTANCE;
    }

    /**
     * A fresh tile for the cloned package, or null when the package is not cloned.
     */
    public final PackageItem getPackageItem(String packageName) {
        Context context = VApp.getApp();
        InstalledAppInfo info = VirtualAppManager.get().getInstalledAppInfo(packageName, 0);
        if (info == null) {
            return null;
        }
        PackageItem item = new PackageItem(context, info);
        String name = prefs(context).getString(packageName, null);
        if (name != null) {
            item.name = name;
        }
        if (item.name == null) {
            item.name = packageName;
        }
        return item;
    }

    /**
     * Shows the cloned app under the given name; null or an empty name restores its own label.
     */
    public final void setName(String packageName, String name) {
        SharedPreferences.Editor editor = prefs(VApp.getApp()).edit();
        if (name == null || name.trim().isEmpty()) {
            editor.remove(packageName);
        } else {
            editor.putString(packageName, name.trim());
        }
        editor.apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
