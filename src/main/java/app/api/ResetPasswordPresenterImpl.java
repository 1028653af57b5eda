/*
 * Resets a password through an ApiService2 held on the shared ApiManager, building that service on
 * first use. Only the password is validated; the request then runs on the IO scheduler and its
 * JSON result is read on the main thread. A ret of "0" sends the user home and stores the new
 * password in UserStore, and any other ret shows the server's msg.
 */
package app.api;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import io.virtualapp.R;
import io.virtualapp.widgets.CheckImageView;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.google.gson.JsonObject;

// 重置密码逻辑实现
public final class ResetPasswordPresenterImpl implements ResetPasswordContract.ResetPasswordPresenter {
    ResetPasswordContract.ResetPasswordView view; // 视图
    ApiService2 apiService;

    UserStore userStore; // 用户存储

    public ResetPasswordPresenterImpl(ResetPasswordContract.ResetPasswordView view) {
        this.view = view;
        this.view.deliver(this);
        ApiManager apiManager = ApiManager.getInstance();

        Context applicationContext = this.view.getContext().getApplicationContext();
        // 首次使用时创建接口服务
        if (apiManager.userApi == null) {
            // This runs only when ApiManager has no userApi yet, so the service is built once and
            // later presenters reuse the same instance.
            apiManager.userApi = ApiClient.getInstance(applicationContext.getApplicationContext(), 5).retrofit
                    .a(ApiService2.class);
        }

        this.apiService = apiManager.userApi;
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
    public void resetPassword(final String phone, final String password, final String code) {
        new StringBuilder("phone:").append(phone)
                .append(" password:").append(password)
                .append(" code:").append(code);
        // Phone and code are not checked here; the password must only be non-empty and at least 6
        // characters.
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(view.getContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (password.length() < 6) {
            Toast.makeText(view.getContext(), "密码最少为6位", Toast.LENGTH_SHORT).show();
        } else {
            view.showLoading();
            // subscribeOn puts the request on the IO scheduler and observeOn delivers results on
            // the Android main thread, where the view is updated.
            apiService.resetPassword("/sxhzs/password/reset", phone, password, code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                JsonObject result = (JsonObject) response;
                // Loading is dismissed before the result is inspected, so it closes on both server
                // success and server error.
                view.dismissLoading();

                String ret = result.get("ret").getAsString(); // 获取返回状态码
                String msg = result.get("msg").getAsString(); // 获取返回消息
                // Only the exact string "0" counts as success; for example, ret "1" or an empty
                // ret shows msg instead.
                if (TextUtils.isEmpty(ret) || !ret.equals("0")) { // 返回状态码为空或不为0
                    view.showError(msg); // 显示错误信息

                } else {
                    view.goHome();
                    userStore.setPassword(password);
                }
            }, throwable -> {
                // Errors from the request stream end up here with a fixed message, and loading is
                // dismissed in this branch too.
                view.showError("网络异常");
                view.dismissLoading();
            });
        }
    }
}
