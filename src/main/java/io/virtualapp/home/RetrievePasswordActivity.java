/*
 * Verifies a phone number by SMS code to recover a password. It is opened either from the login
 * screen or, with the flag "app_lock_flag_forgetPassword", from the app-lock screen. An
 * SmsCodePresenterImpl built and started in onCreate sends and checks the code and calls back
 * through SmsCodeView. startCountdown runs the shared CountdownTimer on the code button,
 * getAccountManager may prefill the phone, and onLoginCredentials picks the next screen from the
 * flag. onDestroy stops the shared countdown.
 */
package io.virtualapp.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;

import jonathanfinerty.once.Once;

import app.api.CountdownTimer;
import app.api.PhoneValidator;
import app.api.SmsCodeContract;
import app.api.SmsCodePresenterImpl;

public class RetrievePasswordActivity extends VActivity implements View.OnClickListener, SmsCodeContract.SmsCodeView {
    private SmsCodeContract.SmsCodePresenter presenter;
    private Button checkBtn;
    private EditText phoneInput, codeInput;
    private TextView verificationBtn;
    private View backIcon;


    public static void start(Context context) {
        Intent intent = new Intent(context, RetrievePasswordActivity.class);
        context.startActivity(intent);
    }

    /**
     * The flag extra decides what onLoginCredentials does after a code is accepted; start sets no
     * flag.
     */
    public static void startWithFlag(Context context,String flag){
        Intent intent = new Intent(context, RetrievePasswordActivity.class);
        intent.putExtra("flag",flag);
        context.startActivity(intent);
    }

    private void bindPresenter(SmsCodeContract.SmsCodePresenter presenter) {
        this.presenter = presenter;
    }

    private void initViews() {
        checkBtn = (Button) findViewById(R.id.checkCode);
        phoneInput = (EditText) findViewById(R.id.phone);
        codeInput = (EditText) findViewById(R.id.verificationCode);
        verificationBtn = (TextView) findViewById(R.id.getVerification);
        backIcon = findViewById(R.id.backIco);
    }

    private void setListeners() {
        checkBtn.setOnClickListener(this);
        verificationBtn.setOnClickListener(this);
        backIcon.setOnClickListener(this);
    }



    /**
     * Returns null when the activity was opened through start, and the isEmpty checks guard
     * against that.
     */
    private String getFlag(){
        return getIntent().getStringExtra("flag");
    }

    /**
     * Same validation as the code-button branch of onClick. An empty number shows a toast, an
     * invalid one is left to PhoneValidator, and only a valid number is sent to the presenter.
     */
    private void sendVerificationCode() {
        String phoneNum = phoneInput.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNum)) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!PhoneValidator.validatePhoneNumber(this, phoneNum)) {
            return;
        }
        presenter.sendSmsCode(phoneInput.getText().toString().trim());
    }

    @Override
    public void setPresenter(Object presenter) {
        this.presenter = (SmsCodeContract.SmsCodePresenter) presenter;
    }

    @Override
    public void onLoginCredentials(String phone, String code) {
        String flag = getFlag();
        //判断本页面是来之app加锁页面的忘记密码还是登陆界面忘记密码
        //来之app加锁页面的忘记密码，需要重新设置app启动密码
        if(!TextUtils.isEmpty(flag)&&flag.equals("app_lock_flag_forgetPassword")){
            //跳转启动密码输入界面
            AppLockActivity.start((Context) this,"app_lock_flag_new_input");
        }else{
            // Otherwise the phone and code just accepted are passed to SetPasswordActivity for the
            // reset, and this screen is closed. The app-lock branch above leaves this activity
            // open.
            SetPasswordActivity.start(this, phone, code);
            finish();
        }

    }

    @Override
    public void showError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getAccountManager() {
        String flag = getFlag();
        // The phone is filled and locked only when the app-lock flag is present and the presenter
        // has a non-empty phone. Otherwise the field stays editable.
        String account = presenter.getPhone();
        if(!TextUtils.isEmpty(flag)&&flag.equals("app_lock_flag_forgetPassword")&&!TextUtils.isEmpty(account)){
            phoneInput.setText(account);
            phoneInput.setEnabled(false);
        }
    }

    @Override
    public void startCountdown() {
        //倒计时
        CountdownTimer.startCountdown(this, verificationBtn);
    }

    @Override
    public void getLoadingDialog() {

    }



    @Override
    public void onSmsCodeSent() {
        // Only the loading dialog is dismissed; the countdown is started separately through
        // startCountdown.
        dismissLoading();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getVerification:
                String phoneNum = phoneInput.getText().toString().trim();

                if (TextUtils.isEmpty(phoneNum)) {
                    Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!PhoneValidator.validatePhoneNumber(this, phoneNum)) {
                    return;
                }
                presenter.sendSmsCode(phoneInput.getText().toString().trim());
                break;
            case R.id.checkCode:
                // Both fields are trimmed and passed as typed; the presenter decides whether they
                // are valid.
                presenter.login(phoneInput.getText().toString().trim(), codeInput.getText().toString().trim());
                break;
            case R.id.backIco:
                finish();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        Once.beenDone(0, "First launch new Version");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password);
        // 设置监听
        checkBtn = (Button) findViewById(R.id.checkCode);
        phoneInput = (EditText) findViewById(R.id.phone);
        codeInput = (EditText) findViewById(R.id.verificationCode);
        verificationBtn = (TextView) findViewById(R.id.getVerification);
        backIcon = findViewById(R.id.backIco);
        checkBtn.setOnClickListener(this);
        verificationBtn.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        // The presenter gets this activity as its view and is started once views and listeners are
        // ready. The presenter field is filled only via setPresenter or bindPresenter.
        SmsCodePresenterImpl smsCodePresenter = new SmsCodePresenterImpl(this);
        smsCodePresenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
            // Ends the countdown begun in startCountdown when this screen is destroyed.
            CountdownTimer.stopCountdown();
    }
}
