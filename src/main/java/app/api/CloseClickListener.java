/*
 * Click handler that closes the app lock security screen by finishing the activity it was built
 * with.
 */
package app.api;

import android.view.View;

import io.virtualapp.home.AppLockSecurityActivity;

public final class CloseClickListener implements View.OnClickListener {
    private final AppLockSecurityActivity activity;

    public CloseClickListener(final AppLockSecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.finish();
    }
}
