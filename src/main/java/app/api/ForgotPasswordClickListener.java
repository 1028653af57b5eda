/*
 * Click handler on the lock security screen that opens RetrievePasswordActivity with the
 * forget-password flag, starting password recovery from that screen.
 */
package app.api;

import android.view.View;

import io.virtualapp.home.AppLockSecurityActivity;
import io.virtualapp.home.RetrievePasswordActivity;

public final class ForgotPasswordClickListener implements View.OnClickListener {
    private final AppLockSecurityActivity activity;

    public ForgotPasswordClickListener(final AppLockSecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        RetrievePasswordActivity.startWithFlag(this.activity, "app_lock_flag_forgetPassword");
    }
}
