/*
 * Password login screen whose exit depends on a "flag" string extra. The static starters set the
 * flag, a phone number, or an app-info list as extras. When a phone extra is present, initViews
 * fills the phone field and locks it. Clicks pass credentials and toggle requests to the
 * presenter, which calls back setEyeState, setAccount and closeAfterLogin. After a login or a
 * cancel, five known flags just finish back to the caller. Any other flag, or none, opens
 * HomeActivity with the app-info list extra. Cancel also clears the stored login through
 * UserStore.
 */
package io.virtualapp.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMShareAPI;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;
import io.virtualapp.home.models.AppInfoLite;
import io.virtualapp.widgets.CheckImageView;

import java.util.ArrayList;

import jonathanfinerty.once.Once;

import app.api.LoginPresenter;
import app.api.PasswordLoginContract;
import app.api.UserStore;

public class LoginActivity extends VActivity implements View.OnClickListener, PasswordLoginContract.View {

    private View backIcon;

    private ImageView qqIcon;
    private ImageView wechatIcon;
    private EditText phoneEdit;
    private EditText passwordEdit;
    private CheckImageView showPasswordCheck;
    private TextView forgetPasswordText;
    private TextView registerNowText;
    private TextView cancelText;
    private Button loginButton;

    private PasswordLoginContract.Presenter presenter;
    /**
     * Set in onCreate and used only by the cancel action to log out and clear the logged-in state.
     */
    private UserStore loginHelper;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * The flag decides where the user goes after login or cancel. Only the five flags checked in
     * closeAfterLogin and on cancel return to the caller.
     */
    public static void startWithFlag(Context context, String flag) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }



    /**
     * A phone passed here is put into the field and the field is disabled, so the user can enter
     * only the password.
     */
    public static void startWithPhone(Context context, String phone){
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    /**
     * Pairs with closeAfterLogin: only the "activity_flag_open_vip_login" flag sets RESULT_OK.
     */
    private static void startForResult(Activity activity, int requestCode, String flag) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("flag", flag);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The list rides along and is handed to HomeActivity only when no known flag routes the user
     * back to the caller.
     */
    private static void startWithAppInfo(Context context, ArrayList<AppInfoLite> appInfoLites) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putParcelableArrayListExtra("va.extra.APP_INFO_LIST", appInfoLites);
        context.startActivity(intent);
    }

    private void setPresenter(PasswordLoginContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void initViews() {
        this.registerNowText = (TextView) this.findViewById(R.id.registerNow);
        this.loginButton = (Button) this.findViewById(R.id.loginBt);
        this.phoneEdit = (EditText) this.findViewById(R.id.phone);
        this.passwordEdit = (EditText) this.findViewById(R.id.password);
        this.showPasswordCheck = (CheckImageView) this.findViewById(R.id.isShowPassword);
        this.forgetPasswordText = (TextView) this.findViewById(R.id.forgetPassword);
        this.cancelText = (TextView) this.findViewById(R.id.cancel);
        this.backIcon = this.findViewById(R.id.backIco);

        this.qqIcon = (ImageView) this.findViewById(R.id.iv_login_qq);
        this.wechatIcon = (ImageView) this.findViewById(R.id.iv_login_wecheat);
        // TextUtils.isEmpty covers both a missing extra and an empty one; in either case the field
        // stays editable.
        if(!TextUtils.isEmpty(getPhone())){
            phoneEdit.setText(getPhone());
            phoneEdit.setEnabled(false);
        }
    }

    private void bindClickListeners() {
        loginButton.setOnClickListener(this);
        showPasswordCheck.setOnClickListener(this);
        registerNowText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        wechatIcon.setOnClickListener(this);
        qqIcon.setOnClickListener(this);
    }

    @Override
    public void setEyeState(boolean isShowed) {


        if (isShowed) {

            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {

            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back after the text once the transformation changes.
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    @Override
    public void attachPresenter(Object presenter) {
        this.presenter = (PasswordLoginContract.Presenter) presenter;

    }

    /**
     * This view dismisses the loading indicator here, while showLoading shows it.
     */
    @Override
    public void setAccount(String number) {
        Toast.makeText(this, number, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void closeAfterLogin() {
        String flag = getFlag();
        if (!TextUtils.isEmpty(flag) && flag.equals("activity_flag_open_vip_login")) {
            setResult(RESULT_OK);
            finish();
        }else if (!TextUtils.isEmpty(flag) && flag.equals("activity_flag_user_ico_login")) {
            finish();
        } else if(!TextUtils.isEmpty(flag) && flag.equals("activity_flag_loginout")){
            finish();
        } else if(!TextUtils.isEmpty(flag) && flag.equals("activity_flag_vipOpen_entryLogin")){
            finish();
        }
        else if(!TextUtils.isEmpty(flag) && flag.equals("activity_flag_buy_function_act_entry_login")){
            finish();
        }
        else {
            // The list is null when this screen was started without it, and that null is passed on
            // to HomeActivity as is.
            HomeActivity.start(LoginActivity.this, getIntent().getParcelableArrayListExtra("va.extra.APP_INFO_LIST"));

            finish();
        }
    }

    private void openRegister() {

        RegisterActivity.start(LoginActivity.this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIco:
                finish();
                break;
            case R.id.iv_login_qq:
                // This icon calls the presenter's sendVerifyCode, not a social login method.
                presenter.sendVerifyCode();
                break;
            case R.id.iv_login_wecheat:
                presenter.loginByWeChat();
                break;
            case R.id.loginBt:
                // Both values are trimmed, so leading and trailing spaces in a password are
                // dropped before login. Checks for empty input are left to the presenter.
                String phoneText = phoneEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                presenter.login(phoneText, password);


                break;
            case R.id.registerNow:

                openRegister();
                break;
            case R.id.forgetPassword:
                openRetrievePassword();


                break;
            case R.id.isShowPassword:

                // The check view itself is passed to the presenter; the field's visibility changes
                // only when setEyeState is called back.
                presenter.onEyeToggle(showPasswordCheck);
                break;
            case R.id.cancel:
                // The stored login is cleared on cancel even if no login took place on this
                // screen.
                loginHelper.logout();
                loginHelper.setLoggedIn(false);
                String flag = getFlag();
                // Uses the same flag routing as closeAfterLogin, but no result is set, so a
                // caller waiting for a result gets RESULT_CANCELED.
                if(!TextUtils.isEmpty(flag) && ( flag.equals("activity_flag_user_ico_login") ||flag.equals("activity_flag_open_vip_login")
                            ||flag.equals("activity_flag_loginout") || flag.equals("activity_flag_vipOpen_entryLogin") || flag.equals("activity_flag_buy_function_act_entry_login"))) {
                    finish();
                } else {
                    HomeActivity.start(LoginActivity.this, getIntent().getParcelableArrayListExtra("va.extra.APP_INFO_LIST"));

                    finish();
                }
                break;
        }
    }

    private void openRetrievePassword() {

        RetrievePasswordActivity.start(LoginActivity.this);
    }

    private String getFlag(){
        return getIntent().getStringExtra("flag");
    }

    private String getPhone(){
        return getIntent().getStringExtra("phone");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Once.beenDone(0, "First launch new Version");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // loginHelper is set before the views are wired, so the cancel click always finds it.
        loginHelper = UserStore.getInstance(this);

        initViews();
        bindClickListeners();



        // The new presenter is not stored here. The presenter field is filled only through
        // attachPresenter or setPresenter, so clicks depend on that happening.
        new LoginPresenter(this);
    }
}
