package app.api;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.elrozo.virtual.remote.InstalledAppInfo;
import com.elrozo.virtual.remote.vloc.VLocation;

/**
 * A cloned app in one virtual user with its virtual location: the mode (LocationModeManager), the
 * position, and the address, building and distance shown for it.
 */
public final class LocationAppItem {
    public String name;
    public Drawable icon;
    public String packageName;
    public int userId;
    public int mode;
    public VLocation location;
    public String address;
    public String building;
    public String distance;

    public LocationAppItem(Activity activity, InstalledAppInfo info, int userId) {
        this.packageName = info.packageName;
        this.userId = userId;
        this.name = info.packageName;
        ApplicationInfo applicationInfo = info.a(userId);
        if (applicationInfo != null) {
            PackageManager pm = activity.getPackageManager();
            this.name = applicationInfo.loadLabel(pm).toString();
            this.icon = applicationInfo.loadIcon(pm);
        }
    }
}
