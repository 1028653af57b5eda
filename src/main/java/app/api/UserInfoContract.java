/*
 * Pairs the user-info screen with its presenter: the view loads and shows user detail, toggles
 * loading and reports invite success; the presenter fetches detail, submits and shares invite
 * codes, and opens the rules page.
 */
package app.api;

import io.virtualapp.home.net.bean.UserDetail;

public final class UserInfoContract {
    public interface View2  extends ActivityHost<Presenter> {
        void loadUserInfo();
        void showUserDetail(UserDetail userDetail);

        void dismissLoading();

        void showLoading();

        void showInviteSuccess();
    }

    public interface Presenter extends Callback {
        void getUserInfo(String userId);
        void setInviteCode(String userId, String code);

        String getToken();

        void shareInviteCode(String fetchCode);

        void openInviteRules();
    }
}
