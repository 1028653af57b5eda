/*
 * Screen where the user enters a password and a verification code, then submits both to a
 * LockVerifyContract presenter. onCreate first reads the flag extra, then wires the views and text
 * watchers, and only then creates a BindLoginPresenter with this view. The View2 methods
 * setPresenter, getPhone, setCheckAll and notifyChanged are how the contract reaches this screen.
 * Both text watchers keep one rule: the submit button is enabled only while both fields are
 * non-empty. When flag equals activity_flag_thirdbind, the title changes and submit calls
 * updateQuestion instead of setPassword.
 */
package io.virtualapp.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;
import io.virtualapp.widgets.CheckImageView;

import jonathanfinerty.once.Once;

import app.api.BindLoginPresenter;
import app.api.CountdownTimer;
import app.api.LockVerifyContract;

/**
 * Login or phone-binding screen. The "phone" extra is read through getPhone, and the
 * optional "flag" extra changes both the title and the action the submit button calls. The
 * presenter field is assigned only through the setPresenter methods.
 */
public class BindLoginActivity extends VActivity implements View.OnClickListener,
        LockVerifyContract.View2 {
    private static final String TAG = BindLoginActivity.class.getSimpleName();

    /**
     * Starts the screen in its default mode: with no flag extra, submit calls setPassword.
     */
    public static void start(Context context, String phone) {
        Intent intent = new Intent(context, BindLoginActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    /**
     * A flag of "activity_flag_thirdbind" switches the screen to binding mode: initView replaces
     * the title and submit goes to updateQuestion. Any other value acts like no flag.
     */
    public static void start(Context context, String phone, String flag) {
        Intent intent = new Intent(context, BindLoginActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    private View backView;
    private CheckImageView showPasswordView;
    private TextView verificationButton;
    private EditText passwordEdit;
    private EditText verificationCodeEdit;
    private Button loginButton;
    private String flag;
    private TextView titleView;

    /**
     * Null until setPresenter runs. Every onClick branch except back dereferences it.
     */
    private LockVerifyContract.Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Once.beenDone(0, "First launch new Version");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_passord);

        // Read before initView, because initView uses flag to pick the title.
        flag = getIntent().getStringExtra("flag");
        initView();

        setListeners();
        // Runs last, so all views and listeners exist before the presenter is created.
        putOnContractView();
    }

    @Override
    public void onDestroy() {
        // Stops the countdown that notifyChanged started on verificationButton, so it does not
        // outlive this screen.
        CountdownTimer.stopCountdown();
        super.onDestroy();
    }

    private void initView() {
        backView = findViewById(R.id.backIco);
        showPasswordView = (CheckImageView) findViewById(R.id.isShowPassword);
        verificationButton = (TextView) findViewById(R.id.getVerification);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        verificationCodeEdit = (EditText) findViewById(R.id.et_verificationCode);
        loginButton = (Button) findViewById(R.id.bt_login);
        // Each watcher re-checks both fields, so the button state is correct whichever field was
        // edited last.
        passwordEdit.addTextChangedListener(new PasswordWatcher());
        verificationCodeEdit.addTextChangedListener(new CodeWatcher());
        titleView = (TextView) findViewById(R.id.tv_title);
        // The empty check guards the equals call, because flag is null when the screen was started
        // without it.
        if (!TextUtils.isEmpty(flag))
            if (flag.equals("activity_flag_thirdbind")) {
                titleView.setText("绑定手机号");
            }
    }

    private void setListeners() {
        backView.setOnClickListener(this);
        showPasswordView.setOnClickListener(this);
        verificationButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    private void showBindTitle() {
        titleView.setText("绑定手机号");
    }

    private void putOnContractView() {
        // The instance is not kept here. The presenter field is filled only when setPresenter is
        // called.
        new BindLoginPresenter(this);
    }

    private void setPresenter(LockVerifyContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void setPresenter(Object presenter) {
        // Throws ClassCastException if the object is not a LockVerifyContract.Presenter.
        this.presenter = (LockVerifyContract.Presenter) presenter;
    }

    @Override
    public final void getAccountManager() {

    }

    @Override
    public final String getPhone() {
        // Read from the intent on each call. Returns null when the extra is absent or was put as
        // null.
        return getIntent().getStringExtra("phone");
    }

    @Override
    public final void setCheckAll(boolean b) {
        if (b) {
            // true shows the password as plain text, and false masks it again.
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Changing the transformation resets the cursor, so it is moved to the end of the text.
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    @Override
    public final void notifyChanged() {
        // start countdown
        CountdownTimer.startCountdown(this, verificationButton);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIco:
                finish();
                break;
            case R.id.isShowPassword:
                // The toggle logic lives in the presenter; this screen only passes it the
                // CheckImageView.
                presenter.toggleCheck(showPasswordView);
                break;
            case R.id.getVerification:
                // request the verification code
                presenter.clearSelection();

                break;
            case R.id.bt_login:
                // In binding mode the inner break leaves the whole switch, so setPassword below
                // runs only without that flag. Both calls get the trimmed password and code; for
                // example, " 1234 " becomes "1234".
                if (!TextUtils.isEmpty(flag))
                    if (flag.equals("activity_flag_thirdbind")) {
                        presenter.updateQuestion(
                                passwordEdit.getText().toString().trim(),
                                verificationCodeEdit.getText().toString().trim());
                        break;
                    }
                presenter.setPassword(
                        passwordEdit.getText().toString().trim(),
                        verificationCodeEdit.getText().toString().trim());
                break;
        }
    }

    /**
     * Uses the active background and enables the button only when this field and the code field
     * are both non-empty. Otherwise it switches to the other background and disables the button.
     */
    final class PasswordWatcher implements TextWatcher {
        @Override
        public final void afterTextChanged(Editable s) {
            if (s.length() > 0 && verificationCodeEdit.getText().length() > 0) {
                loginButton.setBackground(
                        getResources().getDrawable(R.drawable.login_button_shape));
                loginButton.setEnabled(true);
            } else {
                loginButton.setBackground(
                        getResources().getDrawable(R.drawable.ok_button_shape));
                loginButton.setEnabled(false);
            }
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Mirrors PasswordWatcher with the two fields swapped. Both watchers must keep the same rule,
     * or the button state would depend on which field changed last.
     */
    final class CodeWatcher implements TextWatcher {

        @Override
        public final void afterTextChanged(Editable s) {
            if (s.length() > 0 && passwordEdit.getText().length() > 0) {
                loginButton.setBackground(
                        getResources().getDrawable(R.drawable.login_button_shape));
                loginButton.setEnabled(true);
            } else {
                loginButton.setBackground(
                        getResources().getDrawable(R.drawable.ok_button_shape));
                loginButton.setEnabled(false);
            }
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
