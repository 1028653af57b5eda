/*
 * Drives a phone-binding login screen. It flips a password-visibility icon, requests an SMS code,
 * and, once password and code pass their checks, either binds the login through AccountBinder or
 * binds a third-party account with the stored token. The constructor keeps the view's activity,
 * registers itself through deliver and fetches the shared UserStore, and every later method relies
 * on those fields. Both bind paths save the result to UserStore and open UserActivity through
 * startClearTop on success.
 */
package app.api;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import io.virtualapp.R;
import io.virtualapp.home.UserActivity;
import io.virtualapp.home.net.bean.UserDetail;
import io.virtualapp.widgets.CheckImageView;


/**
 * Presenter for the bind-login screen. The phone number always comes from the view's
 * getPhone, and every failure ends in a toast.
 */
public class BindLoginPresenter implements LockVerifyContract.Presenter {
    private static final String TAG = BindLoginPresenter.class.getSimpleName();
    LockVerifyContract.View2 view;
    UserStore userCache;
    private Activity activity;
    public BindLoginPresenter(LockVerifyContract.View2 view) {
        this.view = view;
        this.activity = view.getActivity2();
        this.view.deliver(this);
        this.userCache = UserStore.getInstance(this.activity);
    }
    @Override
    public void run() {

    }

    @Override
    public void toggleCheck(CheckImageView checkImage) {
        // Flips the checked flag, swaps between the open and closed eye drawables, and passes the
        // new state to setCheckAll; e.g. a checked icon becomes unchecked, shows the closed eye
        // and calls setCheckAll(false).
        if (((CheckImageView) checkImage).checked) {
            ((CheckImageView) checkImage).setCheck(false);
            ((CheckImageView) checkImage).setImageDrawable(ContextCompat.getDrawable(this.view.getContext().getApplicationContext(), R.drawable.app_eye_closed));
            this.view.setCheckAll(false);
        } else {
            ((CheckImageView) checkImage).setCheck(true);
            ((CheckImageView) checkImage).setImageDrawable(ContextCompat.getDrawable(this.view.getContext().getApplicationContext(), R.drawable.app_eye_open));
            this.view.setCheckAll(true);
        }

    }

    @Override
    public void setPassword(String password, String code) {
        // Checks run in order and stop at the first failure: empty password, then empty code, then
        // a length outside 6 to 20 inclusive; a 5-character password is rejected, 6 and 20 pass,
        // 21 is rejected.
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(activity, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(activity, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.length() < 6 || password.length() > 20) {
            Toast.makeText(activity, "密码为6-20位", Toast.LENGTH_SHORT).show();
            return;
        }
        // Loading appears only after all checks pass, and each callback branch dismisses it.
        this.view.showLoading();
        AccountBinder accountBinder = AccountBinder.getInstance(this.activity);
        String mobile = this.view.getPhone();
        LoginCallback2 callback = new LoginCallback2(){
            @Override
            public void onSuccess(String token, UserDetail detail) {
                // The phone saved here is read from the view again when the callback runs, not the
                // mobile value that was sent to the binder.
                userCache.saveLogin(view.getPhone(), password, token, detail.isVip());
                view.dismissLoading();
                VoiceVipUtils voiceVipUtils = new VoiceVipUtils();
                // This path syncs through VoiceVipUtils before opening UserActivity, which the
                // third-party bind in updateQuestion does not do.
                voiceVipUtils.syncUser(activity);
                UserActivity.startClearTop(activity);
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                view.dismissLoading();
            }
        };
        // Both the success and error outcomes reach the callback through the binder's two handlers.
        accountBinder.bindLogin(mobile, password, code, callback);
    }

    @Override
    public void clearSelection() {
        // Sends an SMS verification code to the view's current phone without showing loading;
        // success toasts and calls notifyChanged, failure toasts the server message.
        SmsApi smsApi = SmsApi.getInstance(this.activity);
        SmsCallback smsCallback  = new SmsCallback() {
            @Override
            public void onSuccess() {
                Toast.makeText(activity, "发送验证码成功", Toast.LENGTH_SHORT).show();
                view.notifyChanged();
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }

        };
        smsApi.sendSms(this.view.getPhone(), smsCallback);
    }

    @Override
    public void updateQuestion(String password, String code) {
        // The same three checks as setPassword come first, then the bind uses the token already
        // held in UserStore instead of a fresh login.
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(activity, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(activity, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (password.length() < 6 || password.length() > 20) {
            Toast.makeText(activity, "密码为6-20位", Toast.LENGTH_SHORT).show();
            return;
        }
        this.view.showLoading();
        ThirdPartyBindApi thirdPartyBindApi = ThirdPartyBindApi.getInstance(activity);
        String token = userCache.getToken();
        String phone = view.getPhone();
        LoginCallback2 callback = new LoginCallback2() {
            @Override
            public void onSuccess(String token, UserDetail detail) {
                // The token saved here is the one handed to the callback, which shadows the stored
                // token sent with the request.
                userCache.saveLogin(view.getPhone(), password, token, detail.isVip());
                view.dismissLoading();
                UserActivity.startClearTop(activity);
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                view.dismissLoading();
            }
        };
        thirdPartyBindApi.bindThirdParty(token, phone, password, code, callback);
    }
}
