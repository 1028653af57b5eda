package app.api;

import android.widget.Toast;

import io.virtualapp.home.AppLockActivity;
import io.virtualapp.home.HomeActivity;

public final class HomeItemClickListener implements LauncherAdapter.ItemSelectListener {
    private final HomeActivity activity;

    public HomeItemClickListener(final HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onItemSelected(final LauncherAdapter.AppViewHolder appViewHolder, final AppInfo2 appInfo2) {
        final HomeActivity activity = this.activity;
        // Taps on items that are still loading are ignored entirely.
        if (!appInfo2.isLoading()) {
            if (appInfo2 instanceof AddAppInfo) {
                // The add tile opens the add flow and returns here, before the moving and installing
                // checks below.
                activity.onAddAppClicked();
                return;
            }
            if (activity.moving) {
                Toast.makeText(activity.getApplicationContext(), "请先移动APP的位置", Toast.LENGTH_SHORT).show();
                return;
            }
            if (activity.installing) {
                Toast.makeText(activity.getApplicationContext(), "正在安装APP中请稍后..", Toast.LENGTH_SHORT).show();
                return;
            }
            final String packageName = appInfo2.getPackageName();
            EventTracker.track("1214", appInfo2.getPackageName(), null, null);
            final AppLockHelper appLockHelper = activity.appLockHelper;
            // Locked apps are kept in selectedApp while the unlock screen runs for a result.
            // Unlocked apps start at once, and the row is then refreshed.
            if (appLockHelper.isLocked(packageName)) {
                activity.selectedApp = appInfo2;
                AppLockActivity.startForResult(activity, "app_lock_flag_entryApp");
            }
            else {
                activity.presenter.launchApp(appInfo2);
            }
            activity.adapter.notifyItemChanged(appViewHolder.getLayoutPosition());
        }
    }
}
