/*
 * Declares the reset-password pair: the presenter takes a phone, new password and code plus
 * eye-toggle taps, while the view shows errors, loading and password visibility and goes home on
 * success.
 */
package app.api;

import io.virtualapp.widgets.CheckImageView;

// 重置密码契约：定义重置密码界面与操作
public final class ResetPasswordContract {

    // 重置密码操作接口
    public interface ResetPasswordPresenter extends Callback {
        void resetPassword(String phone, String password, String code); // 重置密码

        void togglePasswordVisibility(CheckImageView checkImageView); // 切换密码可见性
    }

    // 重置密码界面接口
    public interface ResetPasswordView extends ActivityHost<ResetPasswordPresenter> {
        void showError(String error); // 展示错误

        void setPasswordVisible(boolean visible); // 设置密码可见状态

        void dismissLoading();

        void showLoading();

        void goHome();
    }
}
