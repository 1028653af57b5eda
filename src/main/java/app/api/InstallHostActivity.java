package app.api;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Adds the APK file the starting intent points to (its data, a file uri) to the virtual space, and
 * tells how that went.
 */
public final class InstallHostActivity extends Activity {
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        Uri data = getIntent().getData();
        if (data == null || data.getPath() == null) {
            Toast.makeText(context, "Install failed: no APK file given", Toast.LENGTH_SHORT).show();
        } else {
            AppInstaller.install(context, data.getPath(), new InstallResultListener(this));
        }
        finish();
    }
}
