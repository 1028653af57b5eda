/*
 * Lets the user sign in with WeChat or QQ through LoginPlatformHelper, or skip, and reports the
 * outcome to the caller as an activity result. Intent extras can set the app icon and app name and
 * choose whether the help tip is shown. One callback serves both platforms: onLoginStarted shows a
 * progress bar and disables the buttons, and both success and error go through finishLogin, which
 * restores the buttons, sets the result and closes. UMShareAPI receives activity results so the
 * platform login can complete.
 */
package com.welnerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvotor.activity.ZBaseActivity;
import com.shinerise.login.R;
import com.umeng.socialize.UMShareAPI;

import app.api.LoginCallback;
import app.api.LoginPlatformHelper;
import com.google.gson.JsonElement;

public class OldLoginActivity extends ZBaseActivity implements View.OnClickListener {

    public static final String EXTRA_APP_ICON_RES_ID = "KEY_APP_ICON_RES_ID";
    public static final String EXTRA_APP_NAME_RES_ID = "KEY_APP_NAME_RES_ID";
    public static final String EXTRA_NEED_SHOW_TIPS = "KEY_NEED_SHOW_TIPS";

    /**
     * Custom codes start at 1, the value of Activity.RESULT_FIRST_USER, so they do not clash with
     * RESULT_OK (-1) or RESULT_CANCELED (0); RESULT_SUCCESS has the same value as
     * RESULT_LOGGED_IN.
     */
    public static final int RESULT_LOGGED_IN = 1;
    public static final int RESULT_SUCCESS = RESULT_LOGGED_IN;
    public static final int RESULT_FAILED = 2;
    public static final int RESULT_LATER = 3;


    private static final String TAG = com.welnerel.activity.OldLoginActivity.class.getSimpleName();


    private TextView helpTips;
    TextView wxLoginButton;
    TextView qqLoginButton;
    private TextView loginLaterButton;
    ProgressBar progressBar;

    private LoginPlatformHelper loginManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        progressBar = (ProgressBar) findViewById(R.id.login_progress);
        ImageView appIconView = (ImageView) findViewById(R.id.app_icon);
        TextView appNameView = (TextView) findViewById(R.id.app_name);
        helpTips = (TextView) findViewById(R.id.help_tips);
        wxLoginButton = (TextView) findViewById(R.id.wx_login);
        qqLoginButton = (TextView) findViewById(R.id.qq_login);
        loginLaterButton = (TextView) findViewById(R.id.login_later);

        helpTips.setOnClickListener(this);
        wxLoginButton.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
        loginLaterButton.setOnClickListener(this);

        loginManager = LoginPlatformHelper.getInstance(getApplicationContext());
        // Each resource id defaults to 0 when its extra is absent, and only a positive id replaces
        // the icon or name from the layout.
        int appIconResId = getIntent().getIntExtra(EXTRA_APP_ICON_RES_ID, 0);
        int appNameResId = getIntent().getIntExtra(EXTRA_APP_NAME_RES_ID, 0);


        if (appIconResId > 0) {
            appIconView.setImageResource(appIconResId);
        }
        if (appNameResId > 0) {
            appNameView.setText(appNameResId);
        }
        boolean needShowTips = getIntent().getBooleanExtra(EXTRA_NEED_SHOW_TIPS, false);
        if (needShowTips) {
            helpTips.setVisibility(View.VISIBLE);
        } else {
            helpTips.setVisibility(View.GONE);
        }
    }


    /**
     * Restores the views and ends with RESULT_SUCCESS (1) for true or RESULT_FAILED (2) for false;
     * posting to the UI thread lets it be called from any thread.
     */
    private void finishLogin(final boolean success) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                progressBar.setVisibility(View.GONE);
                wxLoginButton.setEnabled(true);
                qqLoginButton.setEnabled(true);
                setResult(success ? RESULT_SUCCESS : RESULT_FAILED);
                finish();
            }
        });
    }

    private LoginCallback loginListener = new LoginCallback() {

        @Override
        public void onSuccess(JsonElement result) {
            showToast("登录成功");
            finishLogin(true);
        }

        // In this callback onLoginStarted shows the progress bar and disables both buttons. finishLogin
        // enables them again.
        @Override
        public void onLoginStarted() {
            runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    progressBar.setVisibility(View.VISIBLE);
                    wxLoginButton.setEnabled(false);
                    qqLoginButton.setEnabled(false);
                }
            });
        }

        @Override
        public void onError(String errorMsg) {
            // Shows the error text and then finishes, so a failed attempt closes the screen with
            // RESULT_FAILED instead of staying open for a retry.
            showLongToast(errorMsg);
            finishLogin(false);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        // Both login buttons share loginListener; only the platform name passed to login differs.
        if (R.id.wx_login == v.getId()) {
            loginManager.login(OldLoginActivity.this, "WEIXIN", loginListener);
        } else if (R.id.qq_login == v.getId()) {
            loginManager.login(OldLoginActivity.this, "QQ", loginListener);
        } else if (R.id.login_later == v.getId()) {
            // Skipping returns RESULT_LATER (3), which lets the caller tell a deliberate skip
            // apart from a failed login (2).
            setResult(RESULT_LATER);
            finish();
        }
    }
}
