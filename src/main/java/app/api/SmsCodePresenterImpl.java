/*
 * Sends SMS codes and verifies a phone and code through SmsCodeVerifier, reporting to the view it
 * was built with. run asks the view for its account manager. sendSmsCode starts the view's
 * countdown only after a successful send, and login passes the credentials to the view only after
 * verification succeeds. The pause and stop hooks do nothing.
 */
package app.api;

import android.text.TextUtils;
import android.widget.Toast;

// 短信验证码逻辑实现
public final class SmsCodePresenterImpl implements SmsCodeContract.SmsCodePresenter {
    SmsCodeContract.SmsCodeView view; // 短信验证码界面引用

    UserStore userStore; // 用户仓库

    public SmsCodePresenterImpl(final SmsCodeContract.SmsCodeView view) {
        this.view = view; // 初始化界面
        this.view.deliver(this); // 传递自身给界面
        userStore = UserStore.getInstance(view.getContext()); // 初始化用户仓库
    }

    @Override
    public void run() { // 运行
        view.getAccountManager(); // 获取账户管理器
    }

    @Override
    public void sendSmsCode(final String phone) {
        SmsApi.getInstance(view.getContext()).sendSms(phone, new SmsCallback() { // 发送短信
            @Override
            public void onSuccess() {
                Toast.makeText(view.getContext(), "发送验证码成功", Toast.LENGTH_SHORT).show(); // 提示成功
                // The countdown starts only on success; a failed send just shows the error toast.
                view.startCountdown(); // 初始化操作栏
            }

            @Override
            public void onError(String error) {
                Toast.makeText(view.getContext(), error, Toast.LENGTH_SHORT).show(); // 提示错误
            }
        });
    }

    @Override
    public void login(final String phone, final String code) { // 登录
        new StringBuilder("phone = ").append(phone)
                .append(" code:").append(code);
        // Validation stops at the first empty field and toasts through the application context; in
        // that case nothing is sent for verification.
        if (TextUtils.isEmpty(phone)) { // 手机号为空
            Toast.makeText(view.getContext().getApplicationContext(), "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(code)) { // 验证码为空
            Toast.makeText(view.getContext().getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
        } else {
            view.showLoading();
            SmsCodeVerifier verifier = SmsCodeVerifier.getInstance(view.getContext());
            OperationCallback callback = new OperationCallback() {
                @Override
                public void onSuccess() {
                    // onSmsCodeSent is called in both branches, before success passes the
                    // credentials on or failure shows a toast.
                    view.onSmsCodeSent();
                    view.onLoginCredentials(phone, code);
                }

                @Override
                public void onError(String message) {
                    view.onSmsCodeSent();
                    Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
                }
            };
            verifier.verifySmsCode(phone, code, callback);
        }
    }

    @Override
    public String getPhone() {
        // Reads the phone from the shared UserStore rather than from the view.
        return userStore.getPhone();
    }

    @Override
    public void onPause(){}

    @Override
    public void onStop(){}
}
