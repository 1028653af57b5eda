/*
 * Declares the change-password pair: the presenter takes a token with old and new passwords and
 * eye-toggle taps and supplies the stored token, while the view handles visibility, loading and
 * finishing and returns the phone and new password.
 */
package app.api;

import io.virtualapp.widgets.CheckImageView;

public final class UpdatePasswordContract {
    public interface UpdatePasswordPresenter extends Callback {
        void updatePassword(String token, String password, String newPassword);

        void togglePasswordVisibility(CheckImageView check);

        String getToken();
    }

    public interface UpdatePasswordView extends ActivityHost<UpdatePasswordPresenter> {

        void setPasswordVisible(boolean visibility);

        void dismissLoading();

        void showLoading();

        void finishWithSuccess();

        String getPhone();

        String getNewPassword();
    }
}
