/*
 * Dialog button listener that starts a prepared Intent from the home activity when a dialog button
 * is clicked; which button was clicked makes no difference.
 */
package app.api;

import android.content.DialogInterface;
import android.content.Intent;

import io.virtualapp.home.HomeActivity;

public final class AppLaunchClickListener implements DialogInterface.OnClickListener {

    private final HomeActivity activity;

    private final Intent intent;

    public AppLaunchClickListener(HomeActivity activity, Intent intent1) {
        this.activity = activity;
        this.intent = intent1;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HomeActivity activity1 = activity;
        Intent intent1 = intent;
        // Any Throwable from startActivity is printed and swallowed, so a failed launch never
        // propagates out of the dialog's click handler.
        try {
            activity1.startActivity(intent1);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
