/*
 * Declares the SMS-login pair: the presenter sends codes, logs in with a phone and code, returns
 * the stored phone and takes pause and stop events, while the view shows loading, errors and a
 * countdown and receives verified credentials.
 */
package app.api;

// 短信验证码契约：定义短信验证码界面与功能
public final class SmsCodeContract {
    // 短信验证码操作接口
    public interface SmsCodePresenter extends Callback {
        void login(String phone, String smsCode); // 登录

        void sendSmsCode(String phone); // 发送短信验证码
        String getPhone();

        void onPause();

        void onStop();
    }

    // 短信验证码界面接口
    public interface SmsCodeView extends ActivityHost<SmsCodePresenter> {
        void showError(String error); // 展示错误

        void onLoginCredentials(String phone, String smsCode); // 登录凭据输出
        
        void getLoadingDialog();

        void startCountdown();

        void getAccountManager();

        void showLoading();

        void onSmsCodeSent();
    }
}
