/*
 * Changes the password through PasswordManager using a token, the current password and a new one,
 * and mirrors the result into UserStore. Only the new password is validated. On success, loading
 * is dismissed, the view finishes and the password passed back to the callback is stored; on
 * error, loading is dismissed and a toast shows. Eye toggling follows the same flip of state, icon
 * and view visibility as the other password screens.
 */
package app.api;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import io.virtualapp.R;
import io.virtualapp.widgets.CheckImageView;

public final class UpdatePasswordPresenterImpl implements UpdatePasswordContract.UpdatePasswordPresenter {
    UpdatePasswordContract.UpdatePasswordView view;

    UserStore userStore; // 用户存储

    public UpdatePasswordPresenterImpl(UpdatePasswordContract.UpdatePasswordView view) {
        this.view = view;
        this.view.deliver(this);
        userStore = UserStore.getInstance(view.getContext().getApplicationContext());
    }

    @Override
    public void run() {

    }

    @Override
    public void togglePasswordVisibility(CheckImageView check) { // 切换密码可见性
        if (check.checked) { // 当前是选中状态
            check.setCheck(false); // 设置为未选中
            check.setImageDrawable(ContextCompat.getDrawable(view.getContext().getApplicationContext(),
                    R.drawable.app_eye_closed)); // 设置关闭状态图片
            view.setPasswordVisible(false); // 设置密码不可见
        } else {
            check.setCheck(true); // 设置为选中
            check.setImageDrawable(ContextCompat.getDrawable(view.getContext().getApplicationContext(),
                    R.drawable.app_eye_open)); // 设置打开状态图片
            view.setPasswordVisible(true); // 设置密码可见
        }
    }


    @Override
    public void updatePassword(String token, String password, String newPassword) {
        new StringBuilder("token:").append(token)
                .append(" password:").append(password)
                .append(" newPassword:").append(newPassword);
        // The rules apply to newPassword only; for example, an empty old password with a new
        // password of "abcdef" still reaches PasswordManager.
        if (TextUtils.isEmpty(newPassword)) {
            // 如果新密码为空，提示用户密码不能为空
            Toast.makeText(view.getContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (newPassword.length() < 6) {
            // 如果新密码长度小于6位，提示用户密码最少为6位
            Toast.makeText(view.getContext(), "密码最少为6位", Toast.LENGTH_SHORT).show();
        } else {
            // 初始化操作栏
            view.showLoading();

            // 获取密码管理器实例
            PasswordManager passwordManager = PasswordManager.getInstance(view.getContext());
            PasswordCallback callback = new PasswordCallback() {
                @Override
                public void onSuccess(String password) {
                    // Inside this callback, password is the callback's own argument, which shadows
                    // the method parameter of the same name, so the value stored is whatever
                    // PasswordManager reports back.
                    view.dismissLoading();
                    view.finishWithSuccess();
                    // 设置新的密码
                    userStore.setPassword(password);
                }

                @Override
                public void onError(String error) {
                    // Loading is dismissed first so the screen is usable again, and the error
                    // toast uses the application context.
                    view.dismissLoading();
                    // 提示错误信息
                    Toast.makeText(view.getContext().getApplicationContext(), error, Toast.LENGTH_SHORT).show();
                }
            };
            new StringBuilder("password ").append(password).append(" newPassword").append(newPassword);
            passwordManager.updatePassword(token, password, newPassword, callback);
        }
    }

    @Override
    public String getToken() {
        // Reads the token from the shared UserStore.
        return userStore.getToken();
    }
}
