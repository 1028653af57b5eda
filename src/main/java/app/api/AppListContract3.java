/*
 * Declares the presenter and view pair for an app-lock list. The presenter toggles and splits apps
 * by lock state, reloads, changes the password or offers closing. The view shows the AppInfo2
 * list.
 */
package app.api;

import java.util.List;

public final class AppListContract3 {

    public interface Presenter extends Callback {


        void toggleAppLock(AppInfo2 info);

        void reload();

        SplitResult<List<AppInfo2>> splitByLockState(List<AppInfo2> list);

        void openChangePassword();

        void showCloseDialog();
    }

    public interface View2 extends ActivityHost<Presenter> {


        void initActionBar();

        void showApps(List<AppInfo2> list);

        void getAccountManager();

    }
}
