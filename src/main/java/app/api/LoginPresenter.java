/*
 * Handles password and third-party login for a PasswordLoginContract.View. login checks the phone
 * and password locally before calling LoginApi. sendVerifyCode and loginByWeChat run
 * ThirdPartyLoginHelper's QQ and Weixin flows, whose callbacks parse a token and a user detail
 * from the returned JSON. Each successful path closes the view, stores the session in UserStore,
 * refreshes UserStatusManager and syncs through VoiceVipUtils. Every outcome also records its own
 * StatisticsHelper event.
 */
package app.api;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import io.virtualapp.R;
import io.virtualapp.home.net.bean.UserDetail;
import io.virtualapp.widgets.CheckImageView;
import com.google.gson.JsonElement;
import com.google.gson.Gson;

public final class LoginPresenter implements PasswordLoginContract.Presenter {
    PasswordLoginContract.View view;
    Activity activity;
    UserStore userStore;

    @Override
    public final void run() {
    }

    /**
     * Flips the toggle's checked state, swaps the eye icon to match and passes the new visibility
     * to the view; the early return keeps the two branches exclusive.
     */
    @Override
    public final void onEyeToggle(CheckImageView checkImageView) {
        if (checkImageView.checked) {
            checkImageView.setCheck(false);
            checkImageView.setImageDrawable(ContextCompat.getDrawable(this.view.getContext().getApplicationContext(), R.drawable.app_eye_closed));
            this.view.setEyeState(false);
            return;
        }
        checkImageView.setCheck(true);
        checkImageView.setImageDrawable(ContextCompat.getDrawable(this.view.getContext().getApplicationContext(), R.drawable.app_eye_open));
        this.view.setEyeState(true);
    }

    /**
     * Checks run in order: empty phone, PhoneValidator, empty password, then length under 6, and
     * the first failure stops the call. If PhoneValidator rejects the number, nothing further
     * happens here. Example: a valid phone with password "12345" shows the 6-character minimum
     * toast and never reaches LoginApi.
     */
    @Override
    public final void login(String phone, String password) {
        new StringBuilder("phone:").append(phone).append(" password:").append(password);
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this.view.getContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
        } else if (PhoneValidator.validatePhoneNumber(this.view.getContext(), phone)) {
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(this.view.getContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
            } else if (password.length() < 6) {
                Toast.makeText(this.view.getContext(), "密码最少为6位", Toast.LENGTH_SHORT).show();
            } else {
                // Loading appears only after every local check passes, and both callbacks dismiss
                // it.
                view.showLoading();
                LoginApi.getInstance(activity).login(phone, password, new TypedCallback<LoginApi.LoginResult>() {
                    @Override
                    public void onSuccess(LoginApi.LoginResult loginResult) {
                        StatisticsHelper.track("1700", null, null, null);
                        view.dismissLoading();
                        view.closeAfterLogin();
                        // Stores the phone, password, token and the VIP flag from the returned
                        // detail; a result without a detail throws at this call.
                        userStore.saveLogin(phone, password, loginResult.token, loginResult.detail.isVip());

                        UserStatusManager.getInstance(activity).checkStatus(null);
                        VoiceVipUtils voiceVipUtils=new VoiceVipUtils();
                        voiceVipUtils.syncUser(activity);
                    }

                    @Override
                    public void onError(String message) {
                        StatisticsHelper.track("1701", null, null, null);
                        // The server's error message goes to the view's setAccount instead of a
                        // toast.
                        view.setAccount(message);
                        view.dismissLoading();
                    }
                });
            }
        }
    }

    /**
     * Registers with the view first, then takes its activity and the UserStore for the application
     * context.
     */
    public LoginPresenter(PasswordLoginContract.View view) {
        this.view = view;
        this.view.deliver(this);
        this.activity = view.getActivity2();
        this.userStore = UserStore.getInstance(view.getContext().getApplicationContext());
    }

    /**
     * Runs ThirdPartyLoginHelper's QQ login; onLoginStarted shows a progress dialog that both
     * result callbacks dismiss.
     */
    @Override
    public final void sendVerifyCode() {
        ThirdPartyLoginHelper helper = new ThirdPartyLoginHelper(activity);
        helper.loginWithQq(activity, new LoginCallback() {
            @Override
            public void onSuccess(JsonElement node) {

                StatisticsHelper.track("1703", null, null, null);
                ProgressDialogHelper.dismissProgress();
                // Expects a JSON object holding a string "token" and an object "detail"; if
                // "token" is absent, get returns null and getAsString throws.
                String token = node.getAsJsonObject().get("token").getAsString();
                JsonElement detailNode = node.getAsJsonObject().getAsJsonObject("detail");
                Gson parser = new Gson();
                UserDetail userDetail = parser.fromJson(detailNode, UserDetail.class);
                // The VIP status and the raw detail JSON are stored before saveLogin records the
                // token. saveLogin gets an empty phone and password because this route provides
                // neither.
                VoiceVipUtils.updateVipStatus(activity, UserStore.getInstance(activity), userDetail);
                UserStore.getInstance(activity).saveUserDetailJson(detailNode.toString());
                view.closeAfterLogin();
                userStore.saveLogin("", "", token, userDetail.isVip());
                Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
                UserStatusManager.getInstance(activity).checkStatus(null);
                VoiceVipUtils voiceVipUtils=new VoiceVipUtils();
                voiceVipUtils.syncUser(activity);
            }

            @Override
            public void onError(String message) {
                ProgressDialogHelper.dismissProgress();
                StatisticsHelper.track("1702", null, null, null);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoginStarted() {
                ProgressDialogHelper.showProgress(activity, "正在登录中,请稍后...");
            }
        });
    }

    /**
     * Same flow as sendVerifyCode, but through the Weixin login and with its own tracking codes.
     */
    @Override
    public final void loginByWeChat() {
        ThirdPartyLoginHelper helper = new ThirdPartyLoginHelper(activity);
        helper.loginWithWeixin(activity, new LoginCallback() {
            @Override
            public void onSuccess(JsonElement node) {
                StatisticsHelper.track("1704", null, null, null);
                ProgressDialogHelper.dismissProgress();

                String token = node.getAsJsonObject().get("token").getAsString();
                JsonElement detailNode = node.getAsJsonObject().getAsJsonObject("detail");
                Gson parser = new Gson();
                UserDetail userDetail = parser.fromJson(detailNode, UserDetail.class);
                VoiceVipUtils.updateVipStatus(activity, UserStore.getInstance(activity), userDetail);
                UserStore.getInstance(activity).saveUserDetailJson(detailNode.toString());
                view.closeAfterLogin();
                userStore.saveLogin("", "", token, userDetail.isVip());
                Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
                UserStatusManager.getInstance(activity).checkStatus(null);
                VoiceVipUtils voiceVipUtils=new VoiceVipUtils();
                voiceVipUtils.syncUser(activity);
            }

            @Override
            public void onError(String message) {
                StatisticsHelper.track("1705", null, null, null);
                ProgressDialogHelper.dismissProgress();
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoginStarted() {
                ProgressDialogHelper.showProgress(activity, "正在登录中,请稍后...");
            }
        });
    }
}
