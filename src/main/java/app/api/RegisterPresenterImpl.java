/*
 * Validates registration input, requests SMS codes and sends registration through RegisterApi,
 * reporting back to the view it was built with. The constructor hands itself to the view with
 * deliver and fetches the UserStore singleton, so both fields are set before any other method
 * runs. Results come back through callbacks: errors become toasts, and a successful registration
 * navigates home and saves the phone and a login flag.
 */
package app.api;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import io.virtualapp.R;
import io.virtualapp.widgets.CheckImageView;

// 注册逻辑实现
public final class RegisterPresenterImpl implements RegisterContract.RegisterPresenter {
    RegisterContract.RegisterView view; // 注册界面引用

    UserStore userStore; // 用户仓库

    public RegisterPresenterImpl(RegisterContract.RegisterView view) {
        this.view = view; // 初始化界面
        this.view.deliver(this); // 传递自身给界面
        userStore = UserStore.getInstance(view.getContext().getApplicationContext()); // 初始化用户仓库
    }

    @Override
    public void run() { // 运行
    }

    @Override
    public void togglePasswordVisibility(CheckImageView check) { // 密码可见性切换
        // The checked flag holds the current visibility state; each tap flips it, swaps the eye
        // icon and tells the view, keeping all three in step.
        if (check.checked) { // 当前选中
            check.setCheck(false); // 取消选中
            check.setImageDrawable(ContextCompat.getDrawable(view.getContext().getApplicationContext(),
                    R.drawable.app_eye_closed)); // 设置闭眼图标
            view.setPasswordVisible(false); // 隐藏密码
        } else {
            check.setCheck(true); // 选中
            check.setImageDrawable(ContextCompat.getDrawable(view.getContext().getApplicationContext(),
                    R.drawable.app_eye_open)); // 设置睁眼图标
            view.setPasswordVisible(true); // 显示密码
        }
    }

    @Override
    public void sendSmsCode(final String phone) {
        SmsApi api = SmsApi.getInstance(view.getContext()); // 获取短信API
        api.sendSms(phone, new SmsCallback() { // 发送短信
            @Override
            public void onSuccess() {
                view.showSmsSent(); // 成功后获取账户信息
            }

            @Override
            public void onError(String message) {
                Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show(); // 提示错误
            }
        });
    }

    @Override
    public void register(final String phone, final String password, final String code) {
        // The checks run in order and stop at the first failure, so only one toast shows; for
        // example, an empty phone with a 4-character password reports only the phone.
        if (TextUtils.isEmpty(phone)) { // 手机号为空
            Toast.makeText(view.getContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) { // 密码为空
            Toast.makeText(view.getContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) { // 密码长度不足
            Toast.makeText(view.getContext(), "密码最少为6位", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(code)) { // 验证码为空
            Toast.makeText(view.getContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            new StringBuilder("phone = ").append(phone)
                    .append(" password = ").append(password)
                    .append(" code").append(code);
            // Loading is shown only after validation passes, and both callback branches dismiss
            // it.
            view.showLoading(); // 显示加载对话框
            RegisterApi registerApi = RegisterApi.getInstance(view.getContext()); // 获取注册API
            StatusCallback statusCallback = new StatusCallback() { // 状态回调
                @Override
                public void onSuccess() {
                    // On success the view goes home first, then the phone and an isLogin flag of
                    // true are written to the user store prefs, and loading is dismissed last.
                    view.goHome(); // 初始化操作栏
                    // 保存登录信息
                    userStore.prefs.putString("phone", phone);
                    userStore.prefs.putBoolean("isLogin", true);
                    view.dismissLoading(); // 展示快捷方式对话框
                }

                @Override
                public void onError(String error) {
                    Toast.makeText(view.getContext(), error, Toast.LENGTH_SHORT).show(); // 提示错误
                    view.dismissLoading(); // 仍展示快捷方式对话框
                }
            };
            // 执行注册请求
            registerApi.register(phone, password, code, statusCallback);
        }
    }
}
