package app.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The system page where the user grants this app its permissions: the app's details page, which
 * every vendor's settings have.
 */
public final class PermissionIntents {
    private PermissionIntents() {
    }

    public static Intent getPermissionIntent(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
