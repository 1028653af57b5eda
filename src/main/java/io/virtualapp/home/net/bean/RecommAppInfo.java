package io.virtualapp.home.net.bean;

import android.graphics.drawable.Drawable;

import app.api.AppInfo2;

/**
 * A recommended app on the home grid, one entry of /sxhzs/recommendDownloadApp/list (fields
 * packageName, name, cover). Tapping it opens the app's details, where it can be downloaded and
 * added. The package name "com.course" marks the tutorial tile instead.
 */
public class RecommAppInfo extends AppInfo2 {
    private String packageName;
    private String name;
    private String cover;

    public RecommAppInfo() {
    }

    public RecommAppInfo(String packageName, String name, String cover) {
        this.packageName = packageName;
        this.name = name;
        this.cover = cover;
    }

    /**
     * URL of the app's icon, or null.
     */
    public String getCover() {
        return cover;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public boolean canLaunch() {
        return false;
    }

    @Override
    public boolean canDelete() {
        return false;
    }

    @Override
    public boolean canCreateShortcut() {
        return false;
    }

    @Override
    public boolean canReorder() {
        return false;
    }

    @Override
    public boolean canNotice() {
        return false;
    }

    @Override
    public void setMoveState(boolean moving) {
    }

    @Override
    public int getUserId() {
        return 0;
    }

    /**
     * The icon is loaded from the cover URL instead.
     */
    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public boolean isFirstOpen() {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }
}
