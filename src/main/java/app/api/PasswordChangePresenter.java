/*
 * Presenter for a password-check screen. It toggles password visibility, validates the entered
 * password locally and asks PasswordCheckApi to check it for the given token and phone. Only a
 * result code of 1 moves on, opening UpdatePasswordActivity with the phone and password. getToken
 * and getUserId give the view the stored token and phone.
 */
package app.api;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import io.virtualapp.R;
import io.virtualapp.home.UpdatePasswordActivity;
import io.virtualapp.widgets.CheckImageView;

public class PasswordChangePresenter implements PasswordContract2.PasswordPresenter {
    private static final String TAG = PasswordChangePresenter.class.getSimpleName();
    UserStore userStore;
    private Activity activity;
    PasswordContract2.PasswordView view;

    @Override
    public final void run() {
    }

    /**
     * Flips the checked state, swaps the eye icon and reports the new visibility to the view.
     */
    @Override
    public final void togglePasswordVisibility(CheckImageView imageView) {
        if (imageView.checked) {
            imageView.setCheck(false);
            imageView.setImageDrawable(ContextCompat.getDrawable(view.getContext().getApplicationContext(), R.drawable.app_eye_closed));
            view.setPasswordVisible(false);
            return;
        }
        imageView.setCheck(true);
        imageView.setImageDrawable(ContextCompat.getDrawable(view.getContext().getApplicationContext(), R.drawable.app_eye_open));
        view.setPasswordVisible(true);
    }

    public PasswordChangePresenter(PasswordContract2.PasswordView view) {
        this.view = view;
        this.activity = view.getActivity2();
        this.view.deliver(this);
        this.userStore = UserStore.getInstance(this.activity);
    }

    /**
     * Only the password is validated here; the token and phone go to the API as given. Example:
     * "abc12" stops at the minimum-length toast.
     */
    @Override
    public final void checkPassword(String token, final String phone, final String password) {

        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this.view.getContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(this.view.getContext(), "密码最少为6位", Toast.LENGTH_SHORT).show();
        } else {
            PasswordCheckApi checkApi = PasswordCheckApi.getInstance(activity);
            ErrorCodeCallback callback = new ErrorCodeCallback() {
                @Override
                public void onCode(int code) {
                    // Any code other than 1 is ignored and gives the user no feedback.
                    if (code == 1) {
                        UpdatePasswordActivity.start(activity, phone, password);
                    }
                }

                @Override
                public void onError(String message) {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            };
            checkApi.checkPassword(token, phone, password, callback);
        }

    }


    @Override
    public final String getToken() {
        return this.userStore.getToken();
    }

    /**
     * The stored phone number is what this presenter reports as the user id.
     */
    @Override
    public final String getUserId() {
        return this.userStore.getPhone();
    }
}
