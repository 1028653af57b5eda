/*
 * Declares a password-login contract: the view sets the account and eye state, toggles loading and
 * closes after login; the presenter toggles the eye, logs in, sends a code and starts WeChat
 * login.
 */
package app.api;

import io.virtualapp.widgets.CheckImageView;

public final class PasswordLoginContract {

    public interface View extends ActivityHost<Presenter> {
        void setAccount(String account);

        void setEyeState(boolean checked);

        void closeAfterLogin();

        void showLoading();

        void dismissLoading();
    }

    public interface Presenter extends Callback{
        void onEyeToggle(CheckImageView checkImage);
        void login(String phone, String password);
        void sendVerifyCode();

        void loginByWeChat();

    }
}
