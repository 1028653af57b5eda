package app.api;

import io.virtualapp.home.net.bean.UserDetail;

/**
 * Contract for the user detail screen. Presenters register themselves on the view through
 * deliver().
 */
public final class UserDetailContract {
    public interface View2 extends ActivityHost<Presenter> {
        void showUserDetail(UserDetail info);

        void getAccountManager();

        void onLoadFinished();

        void getLoadingDialog();

        void showAddShortcutDialog();

        void initActionBar();
    }

    public interface Presenter extends Callback {
        void activateFreeTrial(String token);

        void openActionGold();

        void loadUserDetail();

        String getToken();
    }
}
