/*
 * Shows a security-question answer screen in one of two modes, chosen by the "flag" extra. In
 * "app_lock_security_question" mode, onCreate reveals the tips view and sets a title, and an
 * entered answer is saved under "appLockSecurityAnswer" before AddLockActivity opens. In
 * "app_lock_security_question_check" mode, the saved answer is loaded into correctAnswer, and a
 * typed answer must equal it to open AppLockActivity for a new password. The OK, phone-check and
 * back views get listener objects built with this activity.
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

import app.api.ConfigStore2;
import app.api.ForgotPasswordClickListener;
import app.api.CloseClickListener;
import app.api.SecurityQuestionClickListener;

public class AppLockSecurityActivity extends VActivity {


    public EditText answerInput;
    public String correctAnswer;
    private Button okButton;
    private TextView titleText;
    public ConfigStore2 lockManager;


    public static void start(Context context, String flag) {
        Intent intent = new Intent(context, AppLockSecurityActivity.class);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    /**
     * Both ifs are tested, but a flag can match only one. In set-up mode, an empty answer shows a
     * toast and returns; otherwise the text is stored and this screen finishes. In check mode, the
     * answer must be non-empty and equal to the stored one, which is null when none was saved and
     * then fails. A match opens AppLockActivity in new_input mode without finishing this screen.
     */
    private void handleOk(String flag) {
        String savedAnswer;
        if (flag.equals("app_lock_security_question")) {
            String answer = this.answerInput.getText().toString();
            if (TextUtils.isEmpty(answer)) {
                Toast.makeText(this, "请输入您的答案", Toast.LENGTH_SHORT).show();
                return;
            }

            savedAnswer = answer;
            ConfigStore2 store = this.lockManager;
            store.prefs.putString("appLockSecurityAnswer", savedAnswer);
            AddLockActivity.start(this);
            this.finish();
        }

        if (flag.equals("app_lock_security_question_check")) {
            String answer = this.answerInput.getText().toString();
            if (TextUtils.isEmpty(answer) || TextUtils.isEmpty(this.correctAnswer) || !TextUtils.equals(answer, this.correctAnswer)) {
                Toast.makeText(this, "答案不正确", Toast.LENGTH_SHORT).show();
                return;
            }

            AppLockActivity.start(this, "app_lock_flag_new_input");
        }

    }

    /**
     * Only finishes this screen.
     */
    private void getAccountManager() {
        this.finish();
    }

    /**
     * Opens RetrievePasswordActivity with the forget-password flag.
     */
    private void initActionBar() {
        RetrievePasswordActivity.startWithFlag(this, "app_lock_flag_forgetPassword");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_app_lock_security);
        String q_flag = this.getIntent().getStringExtra("flag");
        this.lockManager = new ConfigStore2(this);
        this.answerInput = (EditText) this.findViewById(R.id.et_answer);
        this.okButton = (Button) this.findViewById(R.id.btn_ok);
        this.titleText = (TextView) this.findViewById(R.id.title);
        if (q_flag.equals("app_lock_security_question")) {
            this.findViewById(R.id.tips).setVisibility(View.VISIBLE);
            this.titleText.setText("应用锁安全设置");
        }
        if (q_flag.equals("app_lock_security_question_check")) {
            // null when no answer was saved. The equality check in handleOk rejects that case.
            this.correctAnswer = this.lockManager.prefs.getString("appLockSecurityAnswer", null);
            this.findViewById(R.id.phone_check).setVisibility(View.VISIBLE);
            this.okButton.setText("验证");
        }
        this.okButton.setOnClickListener(new SecurityQuestionClickListener(this, q_flag));
        this.findViewById(R.id.phone_check).setOnClickListener(new ForgotPasswordClickListener(this));
        this.findViewById(R.id.backIco).setOnClickListener(new CloseClickListener(this));
    }


}
