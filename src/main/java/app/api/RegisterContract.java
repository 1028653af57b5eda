/*
 * Declares the registration pair: the presenter takes phone, password and SMS code submissions,
 * code requests and eye-toggle taps, while the view shows errors, messages, loading and the
 * code-sent state, sets password visibility and navigates home.
 */
package app.api;

import io.virtualapp.widgets.CheckImageView;

// 注册契约：定义注册界面与功能
public final class RegisterContract {
    // 注册操作接口
    public interface RegisterPresenter extends Callback {
        void register(String phone, String password, String code); // 执行注册
        void sendSmsCode(String phone); // 发送验证码
        void togglePasswordVisibility(CheckImageView checkImageView); // 密码可见性切换
    }

    // 注册界面接口
    public interface RegisterView extends ActivityHost<RegisterPresenter> {
        void showError(String error); // 展示错误
        void showMessage(String message); // 展示消息提示
        void setPasswordVisible(boolean visible); // 设置密码可见状态

        void showLoading();

        void goHome();

        void showSmsSent();

        void dismissLoading();
    }
}
