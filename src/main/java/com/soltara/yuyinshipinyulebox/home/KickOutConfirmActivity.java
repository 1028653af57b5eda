/*
 * Offers two choices in a dialog that back presses and outside touches cannot dismiss. Confirm
 * logs out through LoginPlatformHelper and clears UserStore, and on a successful logout it also
 * returns home and stops the floating window. Log-in-again runs LoginManager, swaps the content
 * panel for a progress panel, and closes the dialog on either outcome.
 */
package com.soltara.yuyinshipinyulebox.home;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.soltara.yuyinshipinyulebox.R;

import io.virtualapp.abs.ui.VActivity;
import io.virtualapp.home.HomeActivity;

import app.api.FloatWindowManager3;
import app.api.LoginCallback;
import app.api.LoginManager;
import app.api.LoginPlatformHelper;
import app.api.SimpleLoginCallback;
import app.api.UserStore;
import com.google.gson.JsonElement;

public class KickOutConfirmActivity extends VActivity {
    LinearLayout contentLayout;
    LinearLayout progressLayout;
    static final String TAG3 = KickOutConfirmActivity.class.getSimpleName();
    private LoginPlatformHelper loginManager;
    Activity activity;

    @Override
    public void onBackPressed() {
        // Back presses are ignored while the dialog is shown.
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_kick_out_confirm);
        setFinishOnTouchOutside(false);
        // Finds the views and attaches both button handlers; it must run after setContentView so
        // findViewById can find them.
        getAccountManager();
        loginManager = LoginPlatformHelper.getInstance(getApplicationContext());
    }

    private void getAccountManager() {
        contentLayout = findViewById(R.id.ll_content);
        progressLayout = findViewById(R.id.ll_progress);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish is called right after logout starts, without waiting; the logout
                // callbacks call finish again when they run.
                initActionBar();
                finish();
            }
        });
        findViewById(R.id.btn_login_agin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLoadingDialog();
            }
        });
    }

    private void initActionBar() {
        final UserStore userStore = UserStore.getInstance(this);
        LoginPlatformHelper.getInstance(KickOutConfirmActivity.this).logout(activity, new SimpleLoginCallback() {
            @Override
            public void onLoggedOut() {
                userStore.logout();
                HomeActivity.goHome(getContext());
                FloatWindowManager3.getInstance().stop(KickOutConfirmActivity.this.getContext());

                finish();
            }

            // On error the local login is still cleared, but the app does not go home and the
            // floating window keeps running.
            @Override
            public void onError(String errorMsg) {
                userStore.logout();
                finish();
            }
        });
    }

    private void getLoadingDialog() {
        LoginManager.getInstance(KickOutConfirmActivity.this).login(KickOutConfirmActivity.this, new LoginCallback() {

            @Override
            public void onSuccess(JsonElement result) {
                // Returns early when isGone reports the activity as gone, so no toast is shown for
                // a closed dialog.
                if (isGone()) {
                    return;
                }

                showLongToast("登录成功");
                finish();
            }

            @Override
            public void onLoginStarted() {
                // Nothing brings the buttons back after this, because both outcomes finish the
                // activity.
                contentLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String errorMsg) {
                if (isGone()) {
                    return;
                }
                showLongToast("登录失败，请稍后重试...");
                finish();
            }
        });
    }
}
