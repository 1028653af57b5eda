/*
 * Shows a login dialog whose QQ and WeChat buttons start a platform login through
 * LoginPlatformHelper, with activity results passed on to UMShareAPI. On success the QQ and WeChat
 * callbacks pull a token and a user detail object from the result, store them through UserStore,
 * refresh the VIP status, report RESULT_OK and close. On failure they report RESULT_CANCELED and
 * leave the dialog open for another try. Back presses and outside touches are ignored, so the
 * dialog closes through its negative button or a successful login. A separate callback swaps
 * between the button panel and a progress panel.
 */
package com.soltara.yuyinshipinyulebox.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltara.yuyinshipinyulebox.R;
import com.umeng.socialize.UMShareAPI;

import io.virtualapp.abs.ui.VActivity;
import io.virtualapp.home.net.bean.UserDetail;

import app.api.EventTracker;
import app.api.LoginCallback;
import app.api.LoginPlatformHelper;
import app.api.ProgressDialogHelper;
import app.api.UserDetailManager;
import app.api.UserStatusManager;
import app.api.UserStore;
import app.api.VoiceVipUtils;
import com.google.gson.JsonElement;
import com.google.gson.Gson;

public class DialogLoginActivity extends VActivity {

    public static final String EXTRA_LOTTERY_CODE = "lotteryCode";
    public static final String EXTRA_IS_FROM_MAIN_PAGE = "key_is_from_main_page";
    public static final String EXTRA_IS_FROM_HALF_SCREEN = "key_is_from_half_screen";

    public static final String EXTRA_SOURCE_ACT = "key_source_act";
    public static final String EXTRA_SOURCE_ACT_THIRD_PARTY = "source_act_third_party_launchv";
    public static final String EXTRA_PURPOSE_GO_DIALOG_LOGIN = "key_purpose_go_dialog_login";//登陆的目的

    public static final String EXTRA_REFER = "refer";
    private static final String TAG2 = DialogLoginActivity.class.getSimpleName();

    private boolean showAllFeatures;
    private FrameLayout rootLayout;
    LinearLayout contentLayout;
    LinearLayout progressLayout;
    private TextView progressTips;
    ImageView qqLoginView;
    ImageView wechatLoginView;
    private TextView negativeButton;

    private String refer;
    private String lotteryCode = "";
    private boolean fromHalfScreen;
    private String sourceAct;
    private LoginPlatformHelper loginManager;
    private Activity activity;

    public static final int MODE_USE_FEATURE = 1;
    private int mode;
    /**
     * Routes taps by view id: each login image passes its platform name and that platform's
     * callback to login, and the negative button closes without setting a result, so the caller
     * gets the default RESULT_CANCELED.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_login_qq:
                    loginManager.login(DialogLoginActivity.this, "QQ", qqLoginListener);
                    break;
                case R.id.iv_login_wechat:
                    loginManager.login(DialogLoginActivity.this, "WEIXIN", wechatLoginListener);
                    break;
                case R.id.tv_negative:
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI, which handles the result of the platform login
        // screen it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private LoginCallback qqLoginListener = new LoginCallback() {

        @Override
        public void onSuccess(JsonElement result) {
            EventTracker.track("1703", null, null, null);
            ProgressDialogHelper.dismissProgress();

            // Expects the result to be a JSON object holding a string token and an object detail;
            // a missing key or a wrong type throws here, after the progress dialog has already
            // been dismissed.
            final String token = result.getAsJsonObject().get("token").getAsString();
            JsonElement jsonNode = result.getAsJsonObject().getAsJsonObject("detail");

            // Gson maps the detail object onto UserDetail, and its raw JSON text is stored as
            // well.
            final UserDetail detail = new Gson().fromJson(jsonNode, UserDetail.class);


            // VIP status is refreshed here, before the detail is stored, and again at the end,
            // after the token is saved.
            VoiceVipUtils.updateVipStatus(activity, UserStore.getInstance(activity), detail);

            UserStore.getInstance(activity).saveUserDetailJson(jsonNode.toString());
            UserDetailManager.initPreferences(detail.getUserId());

            setResult(RESULT_OK);
            // finish only marks the activity to close once this callback returns, so the saving
            // and status calls below still run.
            finish();

            // The first two arguments are passed empty; only the token and the detail's VIP flag
            // carry values.
            UserStore.getInstance(activity).saveLogin("", "", token, detail.isVip());
            Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();

            UserStatusManager.getInstance(activity).checkStatus(null);
            VoiceVipUtils.updateVipStatus(activity, UserStore.getInstance(activity), detail);
        }

        @Override
        public void onLoginStarted() {
            // In these callbacks onLoginStarted shows the progress dialog. onSuccess and onError dismiss
            // it.
            ProgressDialogHelper.showProgress(activity, "正在登录中,请稍后...");
        }

        @Override
        public void onError(String errorMsg) {
            ProgressDialogHelper.dismissProgress();
            EventTracker.track("1702", null, null, null);
            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            // Unlike the success path, an error does not finish, so the dialog stays open and the
            // user can pick a platform again.
            setResult(RESULT_CANCELED);
        }
    };
    private LoginCallback wechatLoginListener = new LoginCallback() {

        // Takes the same steps as the QQ success path; it differs only in the tracked event code
        // and in ending with VoiceVipUtils.syncUser instead of a second updateVipStatus.
        @Override
        public void onSuccess(JsonElement result) {
            EventTracker.track("1704", null, null, null);
            ProgressDialogHelper.dismissProgress();
            final String token = result.getAsJsonObject().get("token").getAsString();
            JsonElement jsonNode = result.getAsJsonObject().getAsJsonObject("detail");

            final UserDetail detail = new Gson().fromJson(jsonNode, UserDetail.class);


            VoiceVipUtils.updateVipStatus(activity, UserStore.getInstance(activity), detail);

            UserStore.getInstance(activity).saveUserDetailJson(jsonNode.toString());
            UserDetailManager.initPreferences(detail.getUserId());

            setResult(RESULT_OK);
            finish();

            UserStore.getInstance(activity).saveLogin("", "", token, detail.isVip());
            Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();

            UserStatusManager.getInstance(activity).checkStatus(null);
            new VoiceVipUtils().syncUser(activity);

        }

        @Override
        public void onLoginStarted() {
            ProgressDialogHelper.showProgress(activity, "正在登录中,请稍后...");
        }

        @Override
        public void onError(String errorMsg) {
            // Tracks the event before dismissing the progress dialog, the reverse of the QQ error
            // order; the outcome is the same.
            EventTracker.track("1705", null, null, null);
            ProgressDialogHelper.dismissProgress();
            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        }
    };

    @Override
    public void onBackPressed() {
        // Back presses are ignored while the dialog is shown.
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_login);
        // Together with the empty onBackPressed, this means the dialog closes only through its own
        // button or a login result.
        setFinishOnTouchOutside(false);
        // Resets refer to "0" and lotteryCode to an empty string each time the activity is
        // created.
        getAccountManager();
        loginManager = LoginPlatformHelper.getInstance(getApplicationContext());
        initActionBar();
    }

    private void getAccountManager() {
        refer = "0";
        lotteryCode = "";
    }


    private void initActionBar() {
        rootLayout = findViewById(R.id.fl_dialog_login_root);
        contentLayout = findViewById(R.id.ll_content);
        progressLayout = findViewById(R.id.ll_progress);
        progressTips = findViewById(R.id.tv_progress_tips);
        qqLoginView = findViewById(R.id.iv_login_qq);
        qqLoginView.setOnClickListener(clickListener);
        wechatLoginView = findViewById(R.id.iv_login_wechat);
        wechatLoginView.setOnClickListener(clickListener);
        negativeButton = findViewById(R.id.tv_negative);
        negativeButton.setOnClickListener(clickListener);
        TextView descTv = findViewById(R.id.tv_desc);
        // The two checks run in this order, so when both apply, the use-feature text set by the
        // second block is what remains.
        if (showAllFeatures) {
            descTv.setText(getString(R.string.dialog_login_desc_use_all_feature));
            negativeButton.setText("以后再说");
        }
        if (mode == MODE_USE_FEATURE) {
            descTv.setText(getString(R.string.dialog_login_desc_use_feature));
            negativeButton.setText("以后再说");
        }
    }

    /**
     * Brings back the button panel after a failed login: content visible, progress gone, both
     * login images clickable again; it is posted to the UI thread so it works from any calling
     * thread.
     */
    private void showAddShortcutDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                contentLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                qqLoginView.setEnabled(true);
                wechatLoginView.setEnabled(true);
            }
        });
    }

    /**
     * Re-enables the buttons and then closes the activity; this is the closing step after a
     * successful login through thirdPartyLoginListener.
     */
    private void getLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                qqLoginView.setEnabled(true);
                wechatLoginView.setEnabled(true);
                finish();
            }
        });
    }

    /**
     * Login callback that swaps panels instead of showing the progress dialog; it sets no activity
     * result, so finishing through it returns the default result.
     */
    private LoginCallback thirdPartyLoginListener = new LoginCallback() {
        @Override
        public void onSuccess(JsonElement result) {
            showToast("登录成功");
            getLoadingDialog();
        }

        @Override
        public void onLoginStarted() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // INVISIBLE keeps the content panel's space in the layout, unlike GONE, while
                    // the progress panel shows and the background turns transparent.
                    contentLayout.setVisibility(View.INVISIBLE);
                    progressLayout.setVisibility(View.VISIBLE);
                    rootLayout.setBackgroundColor(Color.TRANSPARENT);
                    qqLoginView.setEnabled(false);
                    wechatLoginView.setEnabled(false);
                }
            });
        }

        @Override
        public void onError(String errorMsg) {
            // Puts back the dialog background that onLoginStarted cleared, then swaps the panels
            // back.
            rootLayout.setBackgroundResource(R.drawable.bg_dialog_act);
            showLongToast(errorMsg);
            showAddShortcutDialog();
        }
    };
}
