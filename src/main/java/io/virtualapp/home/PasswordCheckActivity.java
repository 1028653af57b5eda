/*
 * Asks for a password and sends it for checking through a presenter, with a show/hide toggle, a
 * retrieve-password link and a back button. onCreate records a Once tag, sets the layout, looks up
 * the views, wires this activity as their click listener and then constructs a
 * PasswordChangePresenter with this view. The presenter field is filled only through setPresenter
 * or attachPresenter, and onClick calls into it for the visibility toggle and the password check.
 * A RESULT_OK from a screen started from here closes this one.
 */
package io.virtualapp.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import app.api.PasswordChangePresenter;
import app.api.PasswordContract2;

public class PasswordCheckActivity extends VActivity  implements View.OnClickListener,PasswordContract2.PasswordView {
   private Button loginButton;
   private EditText passwordEdit;
   private CheckImageView showPasswordIcon;
   private TextView forgetPasswordText;
   private View backIcon;

    /**
     * Presenter behind this view; the constructor call in onCreate does not assign it, so it holds
     * a value only after setPresenter or attachPresenter runs.
     */
    private PasswordContract2.PasswordPresenter presenter;

    /**
     * Plain intent with no extras; the screen needs no input to start.
     */
    public static void start(Context context){
       Intent starter = new Intent(context, PasswordCheckActivity.class);
       context.startActivity(starter);
    }

    private void attachPresenter(PasswordContract2.PasswordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getAccountManager() {

    }

    @Override
    public void setPresenter(Object presenter) {
       // The cast throws ClassCastException if the argument is not a PasswordPresenter.
       this.presenter = (PasswordContract2.PasswordPresenter)presenter;
    }

    @Override
    public void setPasswordVisible(boolean visible) {
      // Visible swaps in a method that shows the typed characters as they are; hidden masks them
      // again.
      if(visible){
          passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      }else{
          passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
      }
      // Puts the cursor back at the end after the transformation changes. It uses the full
      // length, so for "ab  " the cursor lands at 4.
      passwordEdit.setSelection(passwordEdit.getText().length());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves this screen open.
        if(resultCode == RESULT_OK){
          finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Records the Once tag on every creation, before the activity's own setup runs.
        Once.beenDone(0, "First launch new Version");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_cheke);
        // initViews must run after setContentView and before bindListeners, since bindListeners
        // uses the fields it fills.
        initViews();
        bindListeners();
        new PasswordChangePresenter(this);
    }

    private void initViews() {
        loginButton = (Button) findViewById(R.id.loginBt);
        passwordEdit = (EditText) findViewById(R.id.password);
        showPasswordIcon = (CheckImageView) findViewById(R.id.isShowPassword);
        forgetPasswordText = (TextView) findViewById(R.id.forgetPassword);
        backIcon = findViewById(R.id.backIco);


    }

    private void bindListeners(){
        loginButton.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        backIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.backIco: finish();
                 break;
           case R.id.isShowPassword:
               presenter.togglePasswordVisibility(showPasswordIcon);
               break;
           case R.id.forgetPassword:
               goRetrievePassword();
               break;
           case R.id.loginBt:
               // Token and user id are read from the presenter at tap time; the typed text is
               // trimmed first, so " abc " is sent as "abc".
               presenter.checkPassword(presenter.getToken(),presenter.getUserId(),passwordEdit.getText().toString().trim());
               break;
       }
    }

    private void goRegister(){
      RegisterActivity.start(this);
    }

    private void goRetrievePassword(){
        RetrievePasswordActivity.start(this);
    }

}
