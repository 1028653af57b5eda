package app.api;

import android.graphics.drawable.Drawable;

/**
 * One tile of the home grid: a cloned app (PackageItem for user 0, InstalledAppItem for another
 * virtual user), a recommended app or the tutorial tile (RecommAppInfo), or the add tile
 * (AddAppInfo). The can* methods say what the home screen may do with the tile.
 */
public abstract class AppInfo2 {

    public abstract boolean canLaunch();

    public abstract boolean canDelete();

    public abstract boolean canCreateShortcut();

    public abstract boolean canReorder();

    public abstract boolean canNotice();

    /**
     * Marks the tile as being dragged to a new place on the grid.
     */
    public abstract void setMoveState(boolean moving);

    public abstract String getPackageName();

    public abstract int getUserId();

    public abstract Drawable getIcon();

    /**
     * True until the cloned app has been launched once.
     */
    public abstract boolean isFirstOpen();

    public abstract String getName();

    /**
     * True while the app is still being installed into the virtual space.
     */
    public abstract boolean isLoading();
}
