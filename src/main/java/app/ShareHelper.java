package app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.api.AppInstallUtil;

/**
 * Shares straight into one app's share screen (QQ, WeChat) with an explicit ACTION_SEND, without
 * the system chooser.
 */
public class ShareHelper {
    /**
     * Plain text, the type of a share without a picture.
     */
    public static final String DEFAULT_TYPE = "text/plain";

    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sends text (and the picture at stream, when not null) to activityName of packageName. When
     * the app is not installed, or has no such screen, a toast names appName instead.
     */
    public void share(String packageName, String activityName, String appName, String title, String text, String type, Uri stream) {
        if (!AppInstallUtil.isAppInstalled(activity, packageName)) {
            Toast.makeText(activity, "您还没有安装" + appName + "，请先安装" + appName + "...", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(packageName, activityName));
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (stream != null) {
            intent.putExtra(Intent.EXTRA_STREAM, stream);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "您还没有安装" + appName + "，请先安装" + appName + "...", Toast.LENGTH_LONG).show();
        }
    }
}
