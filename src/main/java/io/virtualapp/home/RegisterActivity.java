/*
 * Registers an account from a phone number, password and SMS code. Tapping the code button checks
 * the phone field, disables the button and runs a 60-second countdown on a java.util.Timer whose
 * ticks are posted to the UI thread. It then asks the presenter to send the SMS, and the button
 * comes back once the count passes zero. Registration, password visibility and SMS sending go
 * through a RegisterContract presenter built in onCreate, which calls back into the RegisterView
 * methods here. onDestroy stops any running timer.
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
import android.widget.TextView;
import android.widget.Toast;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;
import io.virtualapp.widgets.CheckImageView;

import java.util.Timer;
import java.util.TimerTask;

import jonathanfinerty.once.Once;

import app.api.PhoneValidator;
import app.api.RegisterContract;
import app.api.RegisterPresenterImpl;

public class RegisterActivity extends VActivity implements View.OnClickListener, RegisterContract.RegisterView {
    private static final String TAG = HomeActivity.class.getSimpleName();
    private RegisterContract.RegisterPresenter presenter;
    private Button registerBtn;
    private EditText phoneInput, passwordInput, codeInput;
    private CheckImageView passwordToggle;
    TextView verificationBtn;
    /**
     * timer and timerTask are non-null only while a countdown runs; they are cleared when it ends
     * or in stopCountdown.
     */
    Timer timer;
    TimerTask timerTask;
    /**
     * Start value of the countdown in seconds. countdown holds the value currently shown and is
     * changed only on the UI thread.
     */
    private final int countdownSeconds = 60;
    int countdown;


    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }


    private void bindPresenter(RegisterContract.RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    private void initViews() {

        findViewById(R.id.backIco).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        registerBtn = (Button) findViewById(R.id.register);
        phoneInput = (EditText) findViewById(R.id.phone);
        passwordInput = (EditText) findViewById(R.id.password);
        passwordToggle = (CheckImageView) findViewById(R.id.isShowPassword);
        codeInput = (EditText) findViewById(R.id.verificationCode);
        verificationBtn = (TextView) findViewById(R.id.getVerification);
    }

    private void setListeners() {
        registerBtn.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        verificationBtn.setOnClickListener(this);
    }

    /**
     * An empty or invalid number returns before the button is touched or the timer is created, so
     * no SMS is requested.
     */
    private void startCountdown() {
        String phoneNum = phoneInput.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNum)) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if(!PhoneValidator.validatePhoneNumber(this, phoneNum)){
            return;
        }
        countdown = countdownSeconds;
        // Disabling the button blocks further taps until the countdown ends, so this button does
        // not start a new Timer over a running one.
        verificationBtn.setEnabled(false);
        verificationBtn.setText(String.valueOf(countdown));
        verificationBtn.setTextColor(getResources().getColor(R.color.gray_70));
        timer = new Timer();

        timerTask = new java.util.TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's background thread, so the update is posted
                // to the UI thread, where views may be changed.
                RegisterActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countdown--;
                        verificationBtn.setText(countdown + "");

                        // Trace: starting at 60, the first tick after one second shows 59. The
                        // tick that takes the count from 0 to -1, about 61 seconds in, cancels the
                        // timer and task and restores the enabled orange label. The button
                        // therefore shows 60 down to 0.
                        if (countdown < 0) {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }

                            if (timerTask != null) {
                                timerTask.cancel();
                                timerTask = null;
                            }

                            verificationBtn.setEnabled(true);
                            verificationBtn.setText("获取验证码");
                            verificationBtn.setTextColor(getResources().getColor(R.color.orange));
                        }
                    }
                });
            }
        };

        // The first tick comes after one second and the rest follow every second. The SMS request
        // below is sent right after scheduling, not after the first tick.
        timer.schedule(timerTask, 1000, 1000);


        presenter.sendSmsCode(phoneInput.getText().toString().trim());
    }


    /**
     * Cancels and clears the timer and task. The null checks let it run when no countdown exists,
     * and repeated calls do nothing.
     */
    private void stopCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void setPresenter(Object presenter) {
        this.presenter = (RegisterContract.RegisterPresenter) presenter;
    }

    @Override
    public void setPasswordVisible(boolean isShow) {
        // HideReturnsTransformationMethod shows the text plainly, while
        // PasswordTransformationMethod masks it.
        if (isShow) {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor at the end of the text.
        passwordInput.setSelection(passwordInput.getText().length());
    }

    @Override
    public void showError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSmsSent() {
        Toast.makeText(this, "获取验证码成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void goHome() {
        // Home is started without finishing this activity, so it stays on the back stack.
        HomeActivity.start(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register:

                // The three fields are trimmed and passed as typed; checking them is left to the
                // presenter.
                presenter.register(phoneInput.getText().toString().trim(),
                        passwordInput.getText().toString().trim(), codeInput.getText().toString().trim());
                break;
            case R.id.isShowPassword:
                presenter.togglePasswordVisibility(passwordToggle);
                break;

            // This branch runs the same validation, countdown and SMS request as startCountdown.
            case R.id.getVerification:
                String phoneNum = phoneInput.getText().toString().trim();

                if (TextUtils.isEmpty(phoneNum)) {
                    Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!PhoneValidator.validatePhoneNumber(this, phoneNum)){
                    return;
                }
                countdown = countdownSeconds;
                verificationBtn.setEnabled(false);
                verificationBtn.setText(String.valueOf(countdown));
                verificationBtn.setTextColor(getResources().getColor(R.color.gray_70));
                timer = new Timer();

                timerTask = new java.util.TimerTask() {
                    @Override
                    public void run() {
                        RegisterActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                countdown--;
                                verificationBtn.setText(countdown + "");

                                if (countdown < 0) {
                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                    }

                                    if (timerTask != null) {
                                        timerTask.cancel();
                                        timerTask = null;
                                    }

                                    verificationBtn.setEnabled(true);
                                    verificationBtn.setText("获取验证码");
                                    verificationBtn.setTextColor(getResources().getColor(R.color.orange));
                                }
                            }
                        });
                    }
                };

                timer.schedule(timerTask, 1000, 1000);


                presenter.sendSmsCode(phoneInput.getText().toString().trim());
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        Once.beenDone(0, "First launch new Version");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // 设置监听

        findViewById(R.id.backIco).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        registerBtn = (Button) findViewById(R.id.register);
        phoneInput = (EditText) findViewById(R.id.phone);
        passwordInput = (EditText) findViewById(R.id.password);
        passwordToggle = (CheckImageView) findViewById(R.id.isShowPassword);
        codeInput = (EditText) findViewById(R.id.verificationCode);
        verificationBtn = (TextView) findViewById(R.id.getVerification);
        registerBtn.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        verificationBtn.setOnClickListener(this);

        // The presenter is created with this activity as its view and is not stored here. The
        // presenter field is filled only via setPresenter or bindPresenter.
        new RegisterPresenterImpl(this);

    }

    @Override
    public void onDestroy() {
        // Stopping the countdown before teardown keeps timer ticks from posting updates to a
        // destroyed screen.
        stopCountdown();
        super.onDestroy();
    }


}
