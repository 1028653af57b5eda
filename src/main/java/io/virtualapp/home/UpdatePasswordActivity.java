/*
 * Changes the password of a signed-in account, reusing the set-password layout. A caller opens it
 * for a result with the phone and current password as extras, and the phone is shown read-only.
 * The login button asks an UpdatePasswordContract presenter built in onCreate to update the
 * password, using the presenter's token, the current password from the intent and the trimmed new
 * one. The presenter reads values back through getPhone and getNewPassword and ends the screen
 * with finishWithSuccess.
 */
package io.virtualapp.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;
import io.virtualapp.widgets.CheckImageView;

import jonathanfinerty.once.Once;

import app.api.UpdatePasswordContract;
import app.api.UpdatePasswordPresenterImpl;

public class UpdatePasswordActivity extends VActivity implements View.OnClickListener, UpdatePasswordContract.UpdatePasswordView {
    private UpdatePasswordContract.UpdatePasswordPresenter presenter;
    private Button loginBtn;
    private EditText phoneInput, passwordInput;
    private CheckImageView passwordToggle;
    private View backIcon;

    /**
     * Takes an Activity because startActivityForResult is used. The caller sees request code 1 in
     * its onActivityResult, with RESULT_OK only after finishWithSuccess.
     */
    public static void start(Activity activity, String phone, String oldPassword) {
        Intent intent = new Intent(activity, UpdatePasswordActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("oldPassword", oldPassword);
        activity.startActivityForResult(intent, 1);
    }


    private void bindPresenter(UpdatePasswordContract.UpdatePasswordPresenter presenter) {
        this.presenter = presenter;
    }

    private void initViews() {
        loginBtn = (Button) findViewById(R.id.loginBt);
        phoneInput = (EditText) findViewById(R.id.phone);
        passwordInput = (EditText) findViewById(R.id.password);
        passwordToggle = (CheckImageView) findViewById(R.id.isShowPassword);
        backIcon = findViewById(R.id.backIco);
    }

    /**
     * Reads the phone extra into a field with both focus modes off, so it cannot be edited.
     */
    private void initData() {
        String phone = getIntent().getStringExtra("phone");
        phoneInput.setText(phone);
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
        this.presenter = (UpdatePasswordContract.UpdatePasswordPresenter) presenter;
    }

    @Override
    public void setPasswordVisible(boolean isShow) {
        if (isShow) {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        passwordInput.setSelection(passwordInput.getText().length());
    }


    @Override
    public void finishWithSuccess() {
        // Setting RESULT_OK before finish tells the caller the update succeeded. Leaving by the
        // back icon sets no result, and the caller receives that as RESULT_CANCELED.
        this.setResult(RESULT_OK);
        finish();
    }

    @Override
    public String getPhone() {
        // Returns the phone from the launching intent, or null if none was passed.
        String phone = getIntent().getStringExtra("phone");
        return phone;
    }

    @Override
    public String getNewPassword() {
        // Returns the extra stored under "oldPassword" at launch, not the text typed in the
        // password field.
        return getIntent().getStringExtra("oldPassword");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backIco:
                finish();
                break;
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

                // The token comes from the presenter, the current password from the intent extra
                // and the new one from the trimmed field. No checks are done here before the call.
                presenter.updatePassword(presenter.getToken(),getIntent().getStringExtra("oldPassword"),passwordInput.getText().toString().trim());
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
        backIcon = findViewById(R.id.backIco);
        backIcon.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);

        // The phone is placed in a read-only field, as initData does.
        String phone = getIntent().getStringExtra("phone");
        phoneInput.setText(phone);
        phoneInput.setFocusable(false);
        phoneInput.setFocusableInTouchMode(false);

        // The presenter receives this activity as its view. The presenter field is set only via
        // setPresenter or bindPresenter.
        new UpdatePasswordPresenterImpl(this);
    }

}
