/*
 * Handles the submit button of the security question screen in one of two modes, chosen by the
 * action string. In setup mode it saves a non-empty answer and moves on to creating the lock. In
 * check mode it lets the user set a new lock input only when the typed answer matches the stored
 * one.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import io.virtualapp.home.AddLockActivity;
import io.virtualapp.home.AppLockActivity;
import io.virtualapp.home.AppLockSecurityActivity;

public final class SecurityQuestionClickListener implements View.OnClickListener {
    private final AppLockSecurityActivity activity;
    private final String action;

    public SecurityQuestionClickListener(final AppLockSecurityActivity activity, final String action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(final View view) {
        final AppLockSecurityActivity activity = this.activity;
        final String action = this.action;
        // Any other action string leaves the click without effect.
        if (action.equals("app_lock_security_question")) {
            final String string = activity.answerInput.getText().toString();
            if (TextUtils.isEmpty((CharSequence)string)) {
                Toast.makeText(activity, "请输入您的答案", Toast.LENGTH_SHORT).show();
                return;
            }
            activity.lockManager.preferences.put("appLockSecurityAnswer", string);
            AddLockActivity.start(activity);
            activity.finish();
        }
        if (action.equals("app_lock_security_question_check")) {
            final String string2 = activity.answerInput.getText().toString();
            // The typed answer must match correctAnswer exactly, case included, and an empty
            // stored answer rejects every input.
            if (TextUtils.isEmpty((CharSequence)string2) || TextUtils.isEmpty((CharSequence)activity.correctAnswer) || !TextUtils.equals((CharSequence)string2, (CharSequence)activity.correctAnswer)) {
                Toast.makeText(activity, "答案不正确", Toast.LENGTH_SHORT).show();
                return;
            }
            AppLockActivity.start((Context)activity, "app_lock_flag_new_input");
        }
    }
}
