/*
 * Static helpers convert between dp, sp and pixels using the context's display metrics, read
 * screen and status bar sizes, and show or hide the soft keyboard. Only dpToPx and the
 * package-private getStatusBarHeight can be called from outside the class; the rest are private.
 * Size readers use either the resources' DisplayMetrics or an Activity's window manager.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public final class ScreenUtils {

    private static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    private static float dpToPxFloat(Context context, float dpValue) {
        return context == null ? -1 : dpValue * getDensity(context);
    }

    /**
     * Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
     * 28 px. A null context yields -1 + 0.5 = -0.5, which truncates to 0, not -1.
     */
    public static int dpToPx(Context context, float dpValue) {
        return (int)((context == null ? -1 : dpValue * getDensity(context)) + 0.5f);
    }

    private static float pxToDpFloat(Context context, float pxValue) {
        return context == null ? -1 : pxValue / getDensity(context);
    }

    private static float pxToDp(Context context, float pxValue) {
        return (int)((context == null ? -1 : pxValue / getDensity(context)) + 0.5f);
    }

    /**
     * scaledDensity follows the user's font scale, so sp sizes track that setting; rounding works
     * as in dpToPx.
     */
    private static int spToPx(Context context, float fpValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int)(fpValue * scale + 0.5f);
    }

    private static int pxToSp(Context context, float fpValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int)(fpValue / scale + 0.5f);
    }

    private static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    private static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    private static int[] getScreenSize(Context context1) {
        // Unwraps one ContextWrapper layer to reach the Activity, so the argument must be an
        // Activity or directly wrap one, or the cast throws.
        Activity context = ((context1 instanceof Activity) || !(context1 instanceof ContextWrapper)) ? (Activity) context1 : (Activity) ((ContextWrapper) context1).getBaseContext();
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
    }

    private static DisplayMetrics getDisplayMetrics(Context context1) {
        Activity context = null;
        if (!(context1 instanceof Activity) && (context1 instanceof ContextWrapper)) context =(Activity) ((ContextWrapper) context1).getBaseContext();
        else context =(Activity) context1;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            // Reads the status bar dimension id by reflection from the platform's internal
            // resource class, then resolves it to pixels; any failure is printed and leaves the
            // result at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static int getVisibleScreenHeight(Context context) {
        int statusBarHeight = getStatusBarHeight(context);
        int realHeight = getScreenHeight(context);
        // For example, 2400 px with a 96 px status bar gives 2304; if the lookup fails, the full
        // height comes back.
        int visibleHeight = realHeight - statusBarHeight;
        return visibleHeight;
    }

    private static void hideKeyboard(Context context, View view) {
        if (view == null) return;
        IBinder wtoken = view.getWindowToken();
        if (wtoken == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_IMPLICIT_ONLY leaves open a keyboard shown with SHOW_FORCED, as showKeyboard does.
        imm.hideSoftInputFromWindow(wtoken, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private static void showKeyboard(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

}
