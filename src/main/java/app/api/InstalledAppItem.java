package app.api;

import android.graphics.drawable.Drawable;

import com.elrozo.virtual.remote.InstalledAppInfo;

/**
 * A launcher entry for an app installed in the virtual environment for one user, built from a
 * PackageItem. It looks up the install record through VirtualAppManager, copies the name and takes
 * its own copy of the icon. Every capability check returns true except notices, and the move state
 * is ignored.
 */
public final class InstalledAppItem extends AppInfo2 {
    public int userId;
    public Drawable icon;
    public boolean firstOpen;
    public boolean loading;
    public String name;
    public InstalledAppInfo appInfo;

    public InstalledAppItem(PackageItem packageItem, int userId) {
        this.userId = userId;
        // The record is looked up with 0 as the second argument whatever userId is; the package
        // must already be installed, or the next line dereferences null.
        this.appInfo = VirtualAppManager.get().getInstalledAppInfo(packageItem.packageName, 0);
        // firstOpen is the inverse of appInfo.b(userId).
        this.firstOpen = !this.appInfo.b(userId);
        if (packageItem.icon != null) {
            // newDrawable gives this item its own Drawable that shares the image data, so changing
            // its bounds or alpha leaves the PackageItem's icon untouched; without a constant
            // state the icon stays null.
            Drawable.ConstantState constantState = packageItem.icon.getConstantState();
            if (constantState != null) {
                this.icon = constantState.newDrawable();
            }
        }
        this.name = packageItem.name;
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
    public final boolean canReorder() {
        return true;
    }

    @Override
    public final boolean canNotice() {
        return false;
    }

    @Override
    public final void setMoveState(boolean z) {
    }

    @Override
    public final String getPackageName() {
        // The package name comes from the install record, not from the PackageItem.
        return this.appInfo.c;
    }

    @Override
    public final int getUserId() {
        return this.userId;
    }

    @Override
    public final Drawable getIcon() {
        return this.icon;
    }

    @Override
    public final boolean isFirstOpen() {
        return this.firstOpen;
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
