package app.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.elrozo.virtual.remote.InstalledAppInfo;

/**
 * A launcher entry for an app in the virtual environment under user 0, built from an installed app
 * record. The package name comes from the record, first-open from the inverse of its b(0) result,
 * and the name and icon from the platform package manager. It answers AppInfo2's capability
 * questions: noticeEnabled controls notices, setMoveState stores the move flag, and the other
 * checks return fixed values.
 */
public final class PackageItem extends AppInfo2 {
    public boolean firstOpen;
    /**
     * Set through setMoveState while the item is being moved; starts false.
     */
    public boolean moving = false;
    public boolean loading;
    public Drawable icon;
    /**
     * Defaults to true; canNotice reports it.
     */
    public boolean noticeEnabled = true;
    /**
     * Stored and readable through isReorderable, but canReorder returns true whatever it holds.
     */
    public boolean reorderable = true;
    public String name;
    public String packageName;
    public boolean creating;

    public PackageItem() { }

    public PackageItem(Context context, InstalledAppInfo installedAppInfo) {
        this.packageName = installedAppInfo.c;
        this.firstOpen = !installedAppInfo.b(0);
        // Takes the ApplicationInfo for the first element of c(); if that is null, name and icon
        // stay null.
        ApplicationInfo a = installedAppInfo.a(installedAppInfo.c()[0]);
        if (a != null) {
            PackageManager packageManager = context.getPackageManager();
            // Errors are printed and skipped; if loadIcon throws, the name already read is kept.
            try {
                CharSequence loadLabel = a.loadLabel(packageManager);
                if (loadLabel != null) {
                    this.name = loadLabel.toString();
                }
                this.icon = a.loadIcon(packageManager);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Reloads the name and icon from a given ApplicationInfo and does nothing for null.
     */
    private void loadLabelAndIcon(Context context, ApplicationInfo applicationInfo) {
        if (applicationInfo != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                CharSequence loadLabel = applicationInfo.loadLabel(packageManager);
                if (loadLabel != null) {
                    this.name = loadLabel.toString();
                }
                this.icon = applicationInfo.loadIcon(packageManager);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    private void setNoticeEnabled(boolean z) {
        this.noticeEnabled = z;
    }

    @Override
    public final boolean canLaunch() {
        return true;
    }

    @Override
    public final boolean canDelete() {
        return true;
    }

    @Override
    public final boolean canCreateShortcut() {
        return true;
    }

    @Override
    public final boolean canNotice() {
        return this.noticeEnabled;
    }

    @Override
    public final boolean canReorder() {
        return true;
    }

    @Override
    public final void setMoveState(boolean z) {
        // Only records the flag; isMoving reads it back.
        this.moving = z;
    }

    @Override
    public final String getPackageName() {
        return this.packageName;
    }

    @Override
    public final int getUserId() {
        // Fixed at 0, the same user the constructor passes to b(0).
        return 0;
    }

    @Override
    public final Drawable getIcon() {
        return this.icon;
    }

    @Override
    public final boolean isFirstOpen() {
        return this.firstOpen;
    }

    private boolean isMoving() {
        return this.moving;
    }

    private void setReorderable(boolean z) {
        this.reorderable = z;
    }

    private boolean isReorderable() {
        return this.reorderable;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final boolean isLoading() {
        return this.loading;
    }

}
