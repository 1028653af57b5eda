/*
 * Static display helpers: screen size in pixels, requesting and testing orientation, rotation in
 * degrees, a bitmap of an activity window and the keyguard state. Size and capture read
 * DisplayMetrics of the default display, and orientation tests read the current resource
 * configuration.
 */
package app.api;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

public final class ScreenUtils2 {

    private ScreenUtils2() {
        // Throwing here blocks instances even when the private constructor is reached through
        // reflection.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) (context.getSystemService(Context.WINDOW_SERVICE));
        wm.getDefaultDisplay().getMetrics(dm);
        // The metrics follow the current rotation, so width and height swap when the device turns
        // between portrait and landscape.
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) (context.getSystemService(Context.WINDOW_SERVICE));
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    private static void setLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private static void setPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private static int getRotationDegrees(Activity activity) {
        // Maps the Surface rotation constants to degrees; ROTATION_0 and any unlisted value fall
        // through to 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }

    private static Bitmap captureScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // The cache must be enabled and built before getDrawingCache returns the rendered decor
        // view.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Crops the cached image to the display size from the top-left corner; the crop is taken
        // before destroyDrawingCache releases the cache.
        Bitmap bp = Bitmap.createBitmap(bitmap, 0, 0, dm.widthPixels, dm.heightPixels);
        view.destroyDrawingCache();
        return bp;
    }

    private static boolean isKeyguardLocked(Context context) {
        // True while the lock screen is restricting input.
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
    }
}
