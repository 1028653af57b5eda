/*
 * Runs a phone-number screen that either logs in, or binds a phone when the "flag" extra is
 * "activity_flag_thirdbind". onCreate reads the flag and looks up the views. In bind mode it hides
 * the other-login text and the third-party row. It then wires the clickable views and creates a
 * PhoneLoginPresenter with this activity. Taps go to the presenter, which calls back through the
 * View2 methods to fill text, show a toast or finish the screen. Activity results are passed on to
 * UMShareAPI, and each return to the screen triggers a UserStatusManager status check.
 */
package io.virtualapp.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMShareAPI;

import io.virtualapp.R;
import io.virtualapp.VApp;
import io.virtualapp.abs.ui.VActivity;

import jonathanfinerty.once.Once;

import app.api.CheckStatusCallback;
import app.api.PasswordContract;
import app.api.PhoneLoginPresenter;
import app.api.UserStatusManager;

public class BindActivity extends VActivity implements View.OnClickListener, PasswordContract.View2 {
    /**
     * Assigned only through the setPresenter overloads. onClick dereferences it on every handled
     * tap except back.
     */
    private PasswordContract.Presenter presenter;

    private EditText phoneInput;
    private Button loginButton;
    private TextView titleText;
    private View backButton;
    private ImageView wechatLoginIcon;
    private ImageView qqLoginIcon;
    private TextView otherLoginText;
    private LinearLayout thirdLoginLayout;
    /**
     * Mode string from the intent. It is null when the screen was opened through start(), and that
     * case is treated as login mode.
     */
    private String flag;
    private String TAG = "BindActivity";

    /**
     * Login mode: no flag extra is put, so flag stays null.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BindActivity.class);
        context.startActivity(intent);
    }

    public static void startWithFlag(Context context, String flag) {
        Intent intent = new Intent(context, BindActivity.class);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    private void setPresenter(PasswordContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Repeats onCreate's view lookups, watcher setup and bind-mode check. It relies on flag having
     * been read first.
     */
    private void showAddShortcutDialog() {
        this.backButton = this.findViewById(R.id.backIco);
        this.titleText = (TextView) this.findViewById(R.id.tv_title);
        this.phoneInput = (EditText) this.findViewById(R.id.et_phone);
        this.loginButton = (Button) this.findViewById(R.id.bt_login);
        this.phoneInput.addTextChangedListener(new BindActivity.PhoneTextWatcher());
        this.qqLoginIcon = (ImageView) this.findViewById(R.id.iv_login_qq);
        this.wechatLoginIcon = (ImageView) this.findViewById(R.id.iv_login_wecheat);
        this.otherLoginText = (TextView) this.findViewById(R.id.tv_otherLogin);
        this.thirdLoginLayout = (LinearLayout) this.findViewById(R.id.ll_thirdLogin);
        if (!TextUtils.isEmpty(this.flag) && this.flag.equals("activity_flag_thirdbind")) {
            this.titleText.setText("绑定手机号");
            this.otherLoginText.setVisibility(View.GONE);
            this.thirdLoginLayout.setVisibility(View.GONE);
        }


    }

    private void setClickListeners() {
        this.backButton.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
        this.wechatLoginIcon.setOnClickListener(this);
        this.qqLoginIcon.setOnClickListener(this);
    }

    /**
     * Applies the bind-mode labels without checking flag.
     */
    private void showThirdBindMode() {
        this.titleText.setText("绑定手机号");
        this.otherLoginText.setVisibility(View.GONE);
        this.thirdLoginLayout.setVisibility(View.GONE);
    }

    @Override
    public final void setPresenter(Object presenter) {
        this.presenter = (PasswordContract.Presenter) presenter;
    }

    @Override
    public final void showError(String text) {
        // Writes the given text into the phone field itself. That edit runs PhoneTextWatcher, so
        // an empty string also disables the login button.
        this.phoneInput.setText(text);
    }

    @Override
    public final void showTitle(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void getAccountManager() {
    }

    /**
     * True only when the app-wide status object reports a pay status of 1.
     */
    @Override
    public final boolean initActionBar() {
        return VApp.getVApp().getChckStatus().getPayStatus() == 1;
    }

    /**
     * The presenter's way to close this screen.
     */
    @Override
    public final void getLoadingDialog() {
        this.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to UMShareAPI, so the share SDK can deliver results for flows it
        // started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backIco:
                this.finish();
                break;
            case R.id.bt_login:
                // TextUtils.equals is null-safe, so a missing flag falls into login mode. The
                // phone text is trimmed before the presenter sees it. Bind mode also passes the
                // flag to savePassword.
                if (TextUtils.equals(flag, "activity_flag_thirdbind")) {
                    this.presenter.savePassword(this.phoneInput.getText().toString().trim(), flag);
                } else {
                    this.presenter.checkPassword(this.phoneInput.getText().toString().trim());
                }
                break;
            // The iv_login_wecheat icon maps to onBack, and the iv_login_qq icon maps to
            // onForgotPassword.
            case R.id.iv_login_wecheat:
                this.presenter.onBack();
                break;
            case R.id.iv_login_qq:
                this.presenter.onForgotPassword();
        }

    }

    @Override
    public void onCreate(Bundle bundle) {
        Once.beenDone(0, "First launch new Version");
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_bind);
        // Read before the view setup so that the bind-mode check below can use it.
        this.flag = this.getIntent().getStringExtra("flag");
        this.backButton = this.findViewById(R.id.backIco);
        this.titleText = (TextView) this.findViewById(R.id.tv_title);
        this.phoneInput = (EditText) this.findViewById(R.id.et_phone);
        this.loginButton = (Button) this.findViewById(R.id.bt_login);
        // The watcher reacts only to edits, so the button's state before the first keystroke comes
        // from the layout.
        this.phoneInput.addTextChangedListener(new BindActivity.PhoneTextWatcher());
        this.qqLoginIcon = (ImageView) this.findViewById(R.id.iv_login_qq);
        this.wechatLoginIcon = (ImageView) this.findViewById(R.id.iv_login_wecheat);
        this.otherLoginText = (TextView) this.findViewById(R.id.tv_otherLogin);
        this.thirdLoginLayout = (LinearLayout) this.findViewById(R.id.ll_thirdLogin);
        // isEmpty guards against a null flag before equals is called.
        if (!TextUtils.isEmpty(this.flag) && this.flag.equals("activity_flag_thirdbind")) {
            this.titleText.setText("绑定手机号");
            this.otherLoginText.setVisibility(View.GONE);
            this.thirdLoginLayout.setVisibility(View.GONE);
        }

        this.backButton.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
        this.wechatLoginIcon.setOnClickListener(this);
        this.qqLoginIcon.setOnClickListener(this);
        // Created after all views and listeners exist. The instance is not stored in this class.
        new PhoneLoginPresenter(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs each time the user comes back to this screen. No callback is passed, so nothing in
        // this activity receives the outcome.
        UserStatusManager statusManager = UserStatusManager.getInstance(this.getContext());
        CheckStatusCallback callback = null;
        statusManager.checkStatus(callback);
    }

    // Enables the login button only while a phone number is entered
    final class PhoneTextWatcher implements TextWatcher {
        @Override
        public final void afterTextChanged(Editable editable) {
            // Only the length is checked, not the number format. For example, one character gives
            // login_button_shape and enables the button, and clearing the field gives
            // ok_button_shape and disables it.
            if (editable.length() > 0) {
                BindActivity.this.loginButton.setBackground(BindActivity.this.getResources().getDrawable(R.drawable.login_button_shape));
                BindActivity.this.loginButton.setEnabled(true);
            } else {
                BindActivity.this.loginButton.setBackground(BindActivity.this.getResources().getDrawable(R.drawable.ok_button_shape));
                BindActivity.this.loginButton.setEnabled(false);
            }

        }

        @Override
        public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }
    }


}
