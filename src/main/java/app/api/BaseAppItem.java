package app.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * A minimal app record with icon, label, package and user id; label and icon are loaded through
 * the platform package manager.
 */
public class BaseAppItem {
    public Drawable icon;
    public String label;
    public String packageName;
    public int userId;

    public BaseAppItem() { }

    /**
     * Starts with no package name; only the user id is known.
     */
    public BaseAppItem(int i) {
        this.packageName = null;
        this.userId = i;
    }

    /**
     * Does nothing for a null ApplicationInfo. A null label leaves label unchanged, and errors are
     * printed, so if loadIcon throws, the label already read stays.
     */
    private void loadLabelAndIcon(Context context, ApplicationInfo applicationInfo) {
        if (applicationInfo != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                CharSequence loadLabel = applicationInfo.loadLabel(packageManager);
                if (loadLabel != null) {
                    this.label = loadLabel.toString();
                }
                this.icon = applicationInfo.loadIcon(packageManager);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }
}
