/*
 * Dialog button handler that closes the dialog and then starts the intent given at construction
 * from the given activity.
 */
package app.api;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * The button of the permission notice: opens the settings page the intent names.
 */
public class NotificationPermissionListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final Intent intent;

    public NotificationPermissionListener(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
