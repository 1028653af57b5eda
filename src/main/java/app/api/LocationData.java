package app.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.elrozo.virtual.remote.InstalledAppInfo;
import com.elrozo.virtual.remote.vloc.VLocation;

/**
 * A per-user app record extended with location state. The constructor fills the package, the user
 * and, when available, the label and icon from an installed app record; callers set location, tag,
 * state and file path.
 */
public final class LocationData extends BaseAppItem {
    public String filePath;
    public String tag;
    public String label2;
    public int state;
    public VLocation location;

    public LocationData() {
    }

    public LocationData(Context context, InstalledAppInfo installedAppInfo, int i) {
        this.packageName = installedAppInfo.c;
        this.userId = i;
        // Uses the ApplicationInfo for the first element of c(), so c() must return a non-empty
        // array; a null result leaves label and icon unset.
        ApplicationInfo a = installedAppInfo.a(installedAppInfo.c()[0]);
        if (a != null) {
            PackageManager packageManager = context.getPackageManager();
            // Loading fails softly: errors are printed, and a null label leaves label unset.
            try {
                CharSequence loadLabel = a.loadLabel(packageManager);
                if (loadLabel != null) {
                    this.label = loadLabel.toString();
                }
                this.icon = a.loadIcon(packageManager);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Does the same loading as the constructor, for an ApplicationInfo the caller already has.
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

    @Override
    public final String toString() {
        // For example, this gives LocationData{packageName='pkg', userId=0, location=null} when no
        // location is set.
        return "LocationData{packageName='" + this.packageName + '\'' + ", userId=" + this.userId + ", location=" + this.location + '}';
    }
}
