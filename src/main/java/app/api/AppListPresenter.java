/*
 * Runs the app-lock list screen: it splits apps into locked and unlocked groups, flips one app's
 * lock flag, and reloads. reload calls the view's getAccountManager, then loads the launch index
 * stored under "sp_launch_index" through ActionBarHelper. A loaded list goes to ShowAppsCallback,
 * which calls showApps, and failures go to NoOpCallback, which drops them. The presenter also
 * starts the lock screen for a password change, or for closing the lock once a dialog is
 * confirmed.
 */
package app.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import io.virtualapp.R;
import io.virtualapp.home.AddLockActivity;
import io.virtualapp.home.AppLockActivity;

import java.util.ArrayList;
import java.util.List;

public final class AppListPresenter implements AppListContract3.Presenter {
    private static final String TAG = AddLockActivity.class.getSimpleName();
    AppListContract3.View2 view;
    ConfigStore2 passwordStore;
    AppLockManager lockedAppStore;
    private Activity activity;
    private ActionBarHelper launchIndexStore;

    public AppListPresenter(AppListContract3.View2 view) {
        this.view = view;
        this.activity = view.getActivity2();

        this.launchIndexStore = ActionBarHelper.getInstance(activity);
        this.view.deliver(this);
        this.lockedAppStore = new AppLockManager(activity);
        this.passwordStore = new ConfigStore2(activity);

    }

    /**
     * Slot 0 receives the locked apps and slot 1 the unlocked ones, each in input order. For
     * example, [a locked, b, c locked] gives 0 → [a, c] and 1 → [b]. Empty input yields two empty
     * lists.
     */
    @Override
    public final SplitResult<List<AppInfo2>> splitByLockState(List<AppInfo2> apps) {
        SplitResult<List<AppInfo2>> lockedUnlocked = new SplitResult<>();
        List<AppInfo2> lockedApps = new ArrayList<>();
        List<AppInfo2> unlockedApps = new ArrayList<>();

        for (AppInfo2 app : apps) {
            if (lockedAppStore.isAppLocked(app.getPackageName())) {
                lockedApps.add(app);
            } else {
                unlockedApps.add(app);
            }
        }
        lockedUnlocked.put(0, lockedApps);
        lockedUnlocked.put(1, unlockedApps);
        return lockedUnlocked;
    }

    @Override
    public final void run() {
        reload();
    }

    @Override
    public final void toggleAppLock(AppInfo2 info) {
        // Reads the current flag and writes its opposite; reload then refreshes the shown list.
        if (lockedAppStore.isAppLocked(info.getPackageName())) {
            lockedAppStore.setAppLocked(info.getPackageName(), false);
        } else {
            lockedAppStore.setAppLocked(info.getPackageName(), true);
        }
        reload();
    }

    @Override
    public final void reload() {
        view.getAccountManager();
        launchIndexStore.loadIndex(activity, "sp_launch_index")
                .onSuccess(ShowAppsCallback.create(view))
                .onFailure(NoOpCallback.create(view));
    }

    @Override
    public final void openChangePassword() {
        // Opens the lock screen in the mode that checks the current password before a new one is
        // taken.
        AppLockActivity.start(activity, AppLockContract.FLAG_UPDATE_PWD_CHECK);
    }

    @Override
    public final void showCloseDialog() {
        DialogHelper.showCenteredDialog(activity, R.layout.dialog_delete_app, new DialogViewAction() {
            @Override
            public final void perform(final View view, final Dialog dialog) {
                // Inside perform, view is the dialog's content view, which hides the presenter's
                // view field.
                TextView title = (TextView) view.findViewById(com.zalvotor.R.id.title);
                TextView message = (TextView) view.findViewById(com.zalvotor.R.id.message);
                TextView ok = (TextView) view.findViewById(R.id.ok);
                title.setText("关闭应用锁");
                message.setText("关闭应用锁后所有已经加密的应用将不受到密码保护,同时取消应用锁密码，确认关闭");
                ok.setText("关闭");

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(final View vv) {
                        // The lock screen closes the lock only after the password matches; this
                        // dialog only hands off to it.
                        AppLockActivity.start((Context) activity, AppLockContract.FLAG_CLOSE_CHECK);
                        dialog.dismiss();
                    }
                });

                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(final View v) {
                        dialog.dismiss();
                    }
                });

            }
        });
    }
}
