package app.api;

import java.util.List;

/**
 * The screens that switch a per-app setting of the cloned apps (notifications, float windows):
 * the presenter loads the apps, the view shows them with their switches.
 */
public final class NotificationContract {
    private NotificationContract() {
    }

    public interface View extends ActivityHost<Presenter> {
        void initActionBar();

        void getAccountManager();

        void getLoadingDialog();

        void showApps(List<AppInfo2> apps);

        void showLoading();

        void showError();

        void showProgress();

        void hideProgress();

        void clearApps();

        void showDialog();

        void showAddShortcutDialog();

        LauncherAdapter getAdapter();

        void showPermissionDialog();
    }

    public interface Presenter extends Callback {
    }
}
