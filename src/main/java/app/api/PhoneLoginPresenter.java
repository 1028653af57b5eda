/*
 * Handles a phone-entry login screen. After a non-empty, valid phone number, it asks
 * MobileBindChecker whether the number is bound and routes to the bind-login screen or a warning
 * dialog, also weighing the app-wide pay status from VApp. Two more entry points run QQ and WeChat
 * login through ThirdPartyLoginHelper: progress shows on start, and success stores the token and
 * VIP flag, syncs the user and toasts. The constructor sets the activity, registers with the view,
 * and fetches UserStore and the settings API.
 */
package app.api;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import io.virtualapp.R;
import io.virtualapp.VApp;
import io.virtualapp.home.BindLoginActivity;
import io.virtualapp.home.LoginActivity;
import io.virtualapp.home.VipOpenActivity;
import io.virtualapp.home.net.bean.CheckStatusInfo;
import io.virtualapp.home.net.bean.UserDetail;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.Gson;

public class PhoneLoginPresenter implements PasswordContract.Presenter {
    private static final String TAG = PhoneLoginPresenter.class.getSimpleName();
    PasswordContract.View2 view;
    InviteApi service;
    Activity activity;
    UserStore userCache;

    public PhoneLoginPresenter(PasswordContract.View2 view) {
        this.view = view;
        this.activity = view.getActivity2();
        this.view.deliver(this);
        this.userCache = UserStore.getInstance(this.activity);
        ApiManager apiManager = ApiManager.getInstance();
        service = apiManager.getSettingsApi(view.getContext().getApplicationContext());
    }

    @Override
    public void run() {

    }


    @Override
    public void checkPassword(String phone) {
        // An empty phone gets a toast; a non-empty one that fails validatePhoneNumber ends here
        // with nothing more from this method.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(activity, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (PhoneValidator.validatePhoneNumber(view.getContext(), phone)) {
            MobileBindChecker mobileBindChecker = MobileBindChecker.getInstance(this.activity);
            mobileBindChecker.checkMobileBinding(phone, new CodeResultCallback() {
                @Override
                public void onCode(int code) {
                    CheckStatusInfo chckStatus = VApp.getVApp().getChckStatus();
                    if (code == 0 && chckStatus.getPayStatus() == 0) {
                        showUnbindDialog();
                    } else if (code == 0 && chckStatus.getPayStatus() == 1) {
                        BindLoginActivity.start(activity, phone);
                    } else if (code == 1 && chckStatus.getPayStatus() == 0) {
                        BindLoginActivity.start(activity, phone);
                    } else if (code == 1 && chckStatus.getPayStatus() == 1) {
                        showBindedDialog(phone);
                    }
                }

                @Override
                public void onError(String msg) {
                    // A failed check only toasts; no screen or dialog opens.
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void savePassword(String phone, String password) {
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(activity, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (PhoneValidator.validatePhoneNumber(view.getContext(), phone)) {
            MobileBindChecker mobileBindChecker = MobileBindChecker.getInstance(this.activity);
            mobileBindChecker.checkMobileBinding(phone, new CodeResultCallback() {
                @Override
                public void onCode(int code) {
                    CheckStatusInfo chckStatus = VApp.getVApp().getChckStatus();
                    if (code == 0) {
                        BindLoginActivity.start(activity, phone, password);
                    } else {
                        showBindedDialog(phone);
                    }
                }

                @Override
                public void onError(String msg) {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onForgotPassword() {

        ThirdPartyLoginHelper tp = new ThirdPartyLoginHelper(activity);
        tp.loginWithQq(activity, new LoginCallback() {
            @Override
            public void onSuccess(JsonElement jo) {
                EventTracker.track("1703", null, null, null);
                ProgressDialogHelper.dismissProgress();
                // The success payload must hold a token string and a detail object; Gson maps
                // detail to UserDetail, whose VIP flag is saved together with the token.
                String token = jo.getAsJsonObject().get("token").getAsString();
                JsonObject detailNode = jo.getAsJsonObject().getAsJsonObject("detail");
                Gson jp = new Gson();
                UserDetail detail = jp.fromJson(detailNode, UserDetail.class);
                // getLoadingDialog is called on the view after parsing; the progress dialog was
                // already dismissed at the top of this handler.
                view.getLoadingDialog();
                userCache.saveLogin("", "", token, detail.isVip());
                VoiceVipUtils voiceVipUtils = new VoiceVipUtils();
                voiceVipUtils.syncUser(activity);
                Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoginStarted() {
                ProgressDialogHelper.showProgress(activity, "正在登录中,请稍后...");

            }

            @Override
            public void onError(String error) {
                ProgressDialogHelper.dismissProgress();
                EventTracker.track("1702", null, null, null);
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBack() {
        ThirdPartyLoginHelper tp = new ThirdPartyLoginHelper(activity);
        tp.loginWithWeixin(activity, new LoginCallback() {
            @Override
            public void onSuccess(JsonElement jo) {
                EventTracker.track("1704", null, null, null);
                ProgressDialogHelper.dismissProgress();
                String token = jo.getAsJsonObject().get("token").getAsString();
                JsonObject detailNode = jo.getAsJsonObject().getAsJsonObject("detail");
                Gson jp = new Gson();
                UserDetail detail = jp.fromJson(detailNode, UserDetail.class);
                view.getLoadingDialog();
                userCache.saveLogin("", "", token, detail.isVip());
                VoiceVipUtils voiceVipUtils = new VoiceVipUtils();
                voiceVipUtils.syncUser(activity);
                Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoginStarted() {
                ProgressDialogHelper.showProgress(activity, "正在登录中,请稍后...");

            }

            @Override
            public void onError(String error) {
                EventTracker.track("1705", null, null, null);
                ProgressDialogHelper.dismissProgress();
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showBindedDialog(String phone) {
        // Shows the bound-number dialog: bind calls view.showError and closes, login passes the
        // phone to LoginActivity.startWithPhone and closes.
        DialogHelper.showCenteredDialog(activity, R.layout.dialog_binded_warning, new DialogViewAction() {
            @Override
            public void perform(View v, Dialog dialog) {
                v.findViewById(R.id.bind).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.showError("");
                        dialog.dismiss();
                    }
                });
                v.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoginActivity.startWithPhone(activity, phone);
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    private void showUnbindDialog() {
        // cancel only closes; ok records event 1113 with the BindActivity tag, opens
        // VipOpenActivity and then closes.
        DialogHelper.showCenteredDialog(activity, R.layout.dialog_unbind_warning, new DialogViewAction() {
            @Override
            public void perform(View v, Dialog dialog) {
                v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                v.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.track("1113", "BindActivity", "4", null);
                        VipOpenActivity.start(activity);
                        dialog.dismiss();
                    }
                });

            }
        });
    }
}
