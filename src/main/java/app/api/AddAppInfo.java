package app.api;

import android.graphics.drawable.Drawable;

/**
 * The "add app" tile. It stands for no app: it cannot be launched, deleted or moved, and a tap on
 * it opens the app picker (HomeActivity.onAddAppClicked).
 */
public final class AddAppInfo extends AppInfo2 {

    @Override
    public final boolean canLaunch() {
        return false;
    }

    @Override
    public final boolean canDelete() {
        return false;
    }

    @Override
    public final boolean canCreateShortcut() {
        return false;
    }

    @Override
    public final boolean canReorder() {
        return false;
    }

    @Override
    public final boolean canNotice() {
        return false;
    }

    @Override
    public final void setMoveState(boolean moving) {
    }

    @Override
    public final String getPackageName() {
        return null;
    }

    @Override
    public final int getUserId() {
        return 0;
    }

    @Override
    public final Drawable getIcon() {
        return null;
    }

    @Override
    public final boolean isFirstOpen() {
        return false;
    }

    @Override
    public final String getName() {
        return "添加应用";
    }

    @Override
    public final boolean isLoading() {
        return false;
    }
}
