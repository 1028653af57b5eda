/*
 * Opens PayActivity after storing and reporting where the user came from. invokePayActivityNew
 * records refer in the static referer field, logs a PAGE_PAY event with refer as k1, and starts
 * the activity with refer as an extra.
 */
package app.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import net.sourceforge.gallarel.wxapi.PayActivity;

public final class PayPageLauncher {
    /**
     * Shared static state holding the refer of the most recent launch; a null context leaves it
     * unchanged.
     */
    public static String referer = "";

    // Start pay activity
    private static void openPayPage(String refer, Context context) {
        if (context == null) return;

        // Start pay activity
        invokePayActivityNew(refer, context);
    }

    @SuppressWarnings("unused")
    private static boolean isDebuggable(Context context) {
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            return (0 != ( appInfo.flags & 2));
        } catch (Exception e) {
            return false;
        }
    }

    private static void invokePayActivityNew(String refer, Context context) {// Reassign refer
        if (context == null) return;
        PayPageLauncher.referer = refer;
        StatsReporter.reportEventWithParams(PayPageCodes.PAGE_PAY, refer, null);
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("refer", refer);
        context.startActivity(intent);
    }
}
