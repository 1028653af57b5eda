package app.api;

import android.content.Context;

/**
 * Whether the apps that take a payment are installed: Alipay, and QQ (QQ Wallet), in the
 * package names their stores use.
 */
public class AppInstallChecker {

    public static boolean isAlipayInstalled(Context context) {
        return AppInstallUtil.isAppInstalled(context, "com.eg.android.AlipayGphone");
    }

    public static boolean isQqInstalled(Context context) {
        return AppInstallUtil.isAppInstalled(context, "com.tencent.mobileqq");
    }
}
