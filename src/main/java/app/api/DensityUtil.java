package app.api;

import android.content.Context;

import io.virtualapp.VApp;

/**
 * dp to px under the names the screens use. All of them, and Dimensions and AccountFactory.dpToPx,
 * come down to ScreenUtils.dpToPx; the forms without a Context use the application's.
 */
public final class DensityUtil {

    public static int dpToPx(Context context, float dpValue) {
        return ScreenUtils.dpToPx(context, dpValue);
    }

    public static int dp2px(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    public static int dp2px(float dpValue) {
        return dpToPx(VApp.getApp(), dpValue);
    }
}
