/*
 * Starts a cloned app in the virtual space once the user grants the runtime permissions it needs.
 * request() packs the app name, package, user id and permission list into an intent. onCreate
 * unpacks them and asks the system for the permissions. onRequestPermissionsResult then either
 * launches the app through ProcessRegistry or shows the start failure, and closes the activity
 * either way. The activity sets no layout of its own, so only the system permission dialog is
 * seen.
 */
package io.virtualapp.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;

import app.api.AppStartFailedTask;
import app.api.ProcessRegistry;

/**
 * Asks for the permissions a cloned app needs before it starts in the virtual space. When they
 * are granted the app starts; otherwise "%s启动失败" tells the user it could not.
 */
public class PermissionRequestActivity extends Activity {
    private static final String EXTRA_PERMISSIONS = "extra.permissions";
    private static final String EXTRA_APP_NAME = "extra.app_name";
    private static final String EXTRA_PACKAGE = "extra.package";
    private static final String EXTRA_USER_ID = "extra.user_id";
    private static final int REQUEST_PERMISSIONS = 995;

    /**
     * The name of the app waiting to start.
     */
    public String appName;
    private String packageName;
    private int userId;

    public static void request(Context context, String appName, String packageName, int userId, String[] permissions) {
        Intent intent = new Intent(context, PermissionRequestActivity.class);
        intent.putExtra(EXTRA_APP_NAME, appName);
        intent.putExtra(EXTRA_PACKAGE, packageName);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        // Callers may pass a non-activity Context, such as a service or the application, and such
        // a context can only start an activity in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        appName = intent.getStringExtra(EXTRA_APP_NAME);
        packageName = intent.getStringExtra(EXTRA_PACKAGE);
        // A missing user id falls back to user 0.
        userId = intent.getIntExtra(EXTRA_USER_ID, 0);
        String[] permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS);
        // Without a package or with no permissions there is nothing to ask for, so the activity
        // closes at once and the app is not launched.
        if (packageName == null || permissions == null || permissions.length == 0) {
            finish();
            return;
        }
        requestPermissions(permissions, REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // Starting from length > 0 makes an empty result array, as when the request is cancelled,
        // count as denied. Otherwise the flag stays true only if every result is
        // PERMISSION_GRANTED.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        // Because of short-circuit evaluation, launchApp runs only after a full grant. Its false
        // return shows the same failure as a denial.
        if (!granted || !ProcessRegistry.get().launchApp(userId, packageName)) {
            runOnUiThread(new AppStartFailedTask(this));
        }
        // The activity finishes whether the permissions were granted or not.
        finish();
    }
}
