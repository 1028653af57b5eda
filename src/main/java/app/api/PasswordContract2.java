/*
 * Pairs the view and presenter interfaces of the password-check screen. The view hosts a
 * PasswordPresenter through ActivityHost, and the presenter also extends Callback.
 */
package app.api;

import io.virtualapp.widgets.CheckImageView;

public final class PasswordContract2 {
    public interface PasswordView extends ActivityHost<PasswordPresenter> {
        void showLoading();
        void getAccountManager();
        void dismissLoading();
        void setPasswordVisible(boolean show);
    }

    public interface PasswordPresenter extends Callback {
        void checkPassword(String token, String phone, String password);

        void togglePasswordVisibility(CheckImageView imageView);

        String getToken();

        String getUserId();
    }
}
