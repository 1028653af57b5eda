/*
 * Base activity that gates screens on the shared login flag in LoginParams and manages one lazily
 * created loading dialog. In onCreate, when VApp.APP_STATUS isn't 1 and the flag is off, the user
 * is sent to the splash screen in a new, cleared task. isLoggedIn instead opens
 * DialogLoginActivity. The flag is written to the instance state bundle and read back on restore,
 * and every resume calls CheckLoginService.startIfEnabled. showLoading shows the dialog, and
 * onStop and onDestroy cancel it. showNotificationDialog sends Vivo and Oppo users with
 * notifications off toward notification settings.
 */
package io.virtualapp.abs.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.zalvotor.activity.ZBaseActivity;
import com.soltara.yuyinshipinyulebox.home.DialogLoginActivity;
import com.soltara.yuyinshipinyulebox.services.CheckLoginService;

import io.virtualapp.R;
import io.virtualapp.VApp;
import io.virtualapp.splash.SplashActivity;

import app.api.Account;
import app.api.AccountFactory;
import app.api.LoadingDialog;
import app.api.LoginParams;
import app.api.ManufacturerUtils;
import app.api.NotificationSettings2;

public class VActivity extends ZBaseActivity {

    private static final String TAG = VActivity.class.getSimpleName();

    private static final String LOGIN_STATE_KEY = "loginState";
    /**
     * Created by the first showLoading call and reused after that; onDestroy sets it to null only
     * if it was still showing.
     */
    public LoadingDialog loadingDialog;



    /**
     * Gives null when no fragment occupies the container id.
     */
    @Nullable
    private Fragment getFragmentById(@IdRes int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    public Context getContext() {
        return this;
    }

    private void replaceFragment(@IdRes int id, Fragment fragment) {
        // commit runs the transaction later, so the new fragment isn't returned by getFragmentById
        // straight away.
        getSupportFragmentManager().beginTransaction().replace(id, fragment).commit();
    }

    /**
     * The cast is unchecked; a wrong T fails with ClassCastException where the caller uses the
     * result.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    private <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    private static Account getAccountManager() {
        return AccountFactory.getAccount();
    }




    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }


    private LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    @Override
    public final Context getToastContext() {
        return this;
    }

    public final Activity getActivity2() {
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only when APP_STATUS is not 1 is the login flag checked here.
        if (VApp.APP_STATUS != 1) {

            boolean enable = LoginParams.getInstance().enabled;
            if (!enable) {
                //发现用户已经退出登陆
                Intent intent = new Intent(this, SplashActivity.class);
                // CLEAR_TASK with NEW_TASK removes every activity in the current task, this one
                // included, before the splash screen starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }

        }
    }

    /**
     * Builds the same tips dialog as showNotificationDialog, but without its manufacturer or
     * notification checks.
     */
    private void showAddShortcutDialog() {
        View view = View.inflate(this, R.layout.dialog_add_shortcut_confirm, null);

        Resources resources = getResources();
        ((TextView) view.findViewById(R.id.tv_title)).setText(resources.getString(R.string.label_sweet_tips));
        // content_sweet_tips is a format string whose argument is filled with the app name.
        String content = String.format(resources.getString(R.string.content_sweet_tips), resources.getString(R.string.app_name));
        ((TextView) view.findViewById(R.id.tv_msg)).setText(content);
        // The "no more remind" option is hidden, so nothing stops the dialog from appearing on
        // later calls.
        view.findViewById(R.id.ll_no_more_remind).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_success_add)).setText(resources.getString(R.string.label_i_know));
        ((TextView) view.findViewById(R.id.tv_go_open)).setText(resources.getString(R.string.label_go_to_setting));
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(view);
        dialog.show();

        view.findViewById(R.id.tv_success_add).setOnClickListener(v -> {
            dialog.dismiss();
        });
        view.findViewById(R.id.tv_go_open).setOnClickListener(v -> {
            dialog.dismiss();
            NotificationSettings2.openSettings(getActivity2());
        });
    }

    /**
     * cancel also fires any OnCancelListener; exceptions are caught so a call during teardown
     * can't crash the activity.
     */
    public final void dismissLoading() {
        try {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showLoading() {
        try {
            // On the first call the dialog is created, made immune to back and outside touches,
            // and shown unless the activity is finishing. Later calls reuse it and show it again
            // only when it is hidden.
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.show(this);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
                if (!isFinishing()) {
                    loadingDialog.show();
                }
                // The listener does nothing, so cancelling just closes the dialog.
                loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
            } else {
                if (!loadingDialog.isShowing()) {
                    if (!isFinishing()) {
                        loadingDialog.show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void showNotificationDialog() {
        // Returns early for any manufacturer other than Vivo or Oppo, and again when the app's
        // notifications are already enabled.
        if (!ManufacturerUtils.isVivo() && !ManufacturerUtils.isOppo()) {
            return;
        }
        boolean isNotify = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (isNotify) {
            return;
        }

        View view = View.inflate(this, R.layout.dialog_add_shortcut_confirm, null);

        Resources resources = getResources();
        ((TextView) view.findViewById(R.id.tv_title)).setText(resources.getString(R.string.label_sweet_tips));
        String content = String.format(resources.getString(R.string.content_sweet_tips), resources.getString(R.string.app_name));
        ((TextView) view.findViewById(R.id.tv_msg)).setText(content);
        view.findViewById(R.id.ll_no_more_remind).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_success_add)).setText(resources.getString(R.string.label_i_know));
        ((TextView) view.findViewById(R.id.tv_go_open)).setText(resources.getString(R.string.label_go_to_setting));
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(view);
        dialog.show();

        view.findViewById(R.id.tv_success_add).setOnClickListener(v -> {
            dialog.dismiss();
        });
        view.findViewById(R.id.tv_go_open).setOnClickListener(v -> {
            dialog.dismiss();
            NotificationSettings2.openSettings(getActivity2());
        });
    }

    /**
     * The dialog is hidden but its instance is kept, so the next showLoading reuses it.
     */
    @Override
    public void onStop() {
        super.onStop();
        dismissLoading();
    }

    @Override
    public void onDestroy() {
        // The reference is cleared only inside the isShowing branch; a dialog already hidden keeps
        // its reference.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.cancel();
                loadingDialog = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Returns the current flag at once; when it is false the login screen opens, and its result
     * comes back under request code 293.
     */
    public final boolean isLoggedIn() {
        LoginParams loginParams = LoginParams.getInstance();
        boolean enable = loginParams.enabled;
        if (!enable) {
            startActivityForResult(new Intent(this, DialogLoginActivity.class), 293);
        }
        return enable;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // getBoolean gives false when the key is absent, so only a saved true is restored and
        // the current login flag is otherwise left as it is.
        if (savedInstanceState != null) {
            boolean stateOn = savedInstanceState.getBoolean(LOGIN_STATE_KEY);
            //重置登录状态
            if (stateOn) {
                LoginParams.getInstance().enabled = true;
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the service check repeats each time the activity returns to the
        // foreground.
        CheckLoginService.startIfEnabled(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LoginParams loginParams = LoginParams.getInstance();
        // The key is written only while logged in, matching onRestoreInstanceState, which reads a
        // missing key as false.
        if (loginParams.enabled) {
            outState.putBoolean(LOGIN_STATE_KEY, true);
        }
        super.onSaveInstanceState(outState);
    }
}
