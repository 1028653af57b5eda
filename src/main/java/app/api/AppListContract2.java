/*
 * Declares the paired view and presenter interfaces for an app list screen, nested in a final
 * holder class. The view is an ActivityHost typed to this Presenter, and Presenter extends
 * Callback, so a presenter can be passed wherever a Callback is expected.
 */
package app.api;

import io.virtualapp.home.models.AppInfoLite;

import java.util.List;

public final class AppListContract2 {
    public interface View2 extends ActivityHost<Presenter> {

        void notifyDataChanged();

        void showError();

        void showApps(List<AppInfo2> apps);

        LauncherAdapter getAdapter();

        void getLoadingDialog();

        void dismissDialog();

        void getAccountManager();

        void showAddShortcutDialog();

        void showProgress();

        void hideProgress();

        void initActionBar();

        void clearApps();

        void refreshViews();

    }

    public interface Presenter extends Callback {

        void setPosition(int position);

        void updateAppLabel(String path, String label);

        void removeApp(AppInfo2 app);

        void addApp(AppInfo2 app);

        void refreshList();

        void toggleApp(AppInfo2 app);

        void addAppInfo(AppInfoLite appInfoLite);

        boolean isSelectedAll();

    }
}
