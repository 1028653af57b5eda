/*
 * Sets a new password after SMS verification, using the phone and code passed in by
 * RetrievePasswordActivity. The phone is shown in a read-only field, and the password field can be
 * toggled visible. The login button sends the phone, the trimmed new password and the code to a
 * ResetPasswordContract presenter built in onCreate. On success the presenter calls goHome, which
 * opens the home screen and closes this one.
 */
package io.virtualapp.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;
import io.virtualapp.widgets.CheckImageView;

import jonathanfinerty.once.Once;

import app.api.ResetPasswordContract;
import app.api.ResetPasswordPresenterImpl;

public class SetPasswordActivity extends VActivity implements View.OnClickListener, ResetPasswordContract.ResetPasswordView {
    private ResetPasswordContract.ResetPasswordPresenter presenter;
    private Button loginBtn;
    private EditText phoneInput, passwordInput;
    private CheckImageView passwordToggle;
    /**
     * Both come from the launching intent and are what resetPassword sends; the phone field's text
     * is not read back.
     */
    private String phone, code;

    public static void start(Context context, String phone, String code) {
        Intent intent = new Intent(context, SetPasswordActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }


    private void bindPresenter(ResetPasswordContract.ResetPasswordPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Looks up the same four widgets that onCreate binds, without setting listeners.
     */
    private void showAddShortcutDialog() {
        loginBtn = (Button) findViewById(R.id.loginBt);
        phoneInput = (EditText) findViewById(R.id.phone);
        passwordInput = (EditText) findViewById(R.id.password);
        passwordToggle = (CheckImageView) findViewById(R.id.isShowPassword);
    }

    private void initData() {
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        // An empty or missing phone shows a toast and finishes. finish only schedules closing, so
        // the lines below still run with that value.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
            finish();
        }

        phoneInput.setText(phone);
        // Turning off both focus modes keeps the user from editing the number.
        phoneInput.setFocusable(false);
        phoneInput.setFocusableInTouchMode(false);
    }

    private void setListeners() {
        loginBtn.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
    }

    private void goRegister() {
        RegisterActivity.start(this);
    }

    private void goRetrieve() {
        RetrievePasswordActivity.start(this);
    }

    @Override
    public void setPresenter(Object presenter) {
        this.presenter = (ResetPasswordContract.ResetPasswordPresenter) presenter;
    }

    @Override
    public void setPasswordVisible(boolean isShow) {
        if (isShow) {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // The cursor is moved back to the end after the display mode changes.
        passwordInput.setSelection(passwordInput.getText().length());
    }

    @Override
    public void showError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void goHome() {
        // Finishing after starting home removes this screen from the back stack.
        HomeActivity.start(this);
        finish();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forgetPassword:
                RetrievePasswordActivity.start(this);
                break;
            case R.id.isShowPassword:
                presenter.togglePasswordVisibility(passwordToggle);
                break;
            case R.id.registerNow:
                RegisterActivity.start(this);
                break;
            case R.id.loginBt:
                // phone and code are the intent values, so a null code from the intent is passed
                // through unchanged.
                presenter.resetPassword(phone, passwordInput.getText().toString().trim(), code);
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        Once.beenDone(0, "First launch new Version");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        // 设置监听
        loginBtn = (Button) findViewById(R.id.loginBt);
        phoneInput = (EditText) findViewById(R.id.phone);
        passwordInput = (EditText) findViewById(R.id.password);
        passwordToggle = (CheckImageView) findViewById(R.id.isShowPassword);

        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        // Same guard as initData: a missing phone shows a toast and finishes. Setup still
        // continues below, because finish does not return early.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
            finish();
        }

        phoneInput.setText(phone);
        phoneInput.setFocusable(false);
        phoneInput.setFocusableInTouchMode(false);
        loginBtn.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        // The presenter receives this activity as its view. The presenter field is set only via
        // setPresenter or bindPresenter.
        new ResetPasswordPresenterImpl(this);
    }

}
