/*
 * Shows a small floating overlay, a SmallFloatWindowLayout, over other apps through WindowManager.
 * The view, its window manager and its layout params live in static fields shared by all methods.
 * show must run first. It picks the window type, places the view at the right edge half way down,
 * adds it and registers a local receiver for ACTION_REFRESH_DATA that refreshes the view's
 * controller. refreshLayout resizes the attached view, hide removes it and unregisters the
 * receiver, and jumpToApp opens BackHomeActivity from the application context.
 */
package io.virtualapp.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import io.virtualapp.VApp;
import io.virtualapp.home.BackHomeActivity;
import io.virtualapp.widgets.SmallFloatWindowLayout;

import app.api.DensityUtil;

public class FloatWindowManager {
    private static final String TAG = FloatWindowManager.class.getSimpleName();
    public static final String ACTION_REFRESH_DATA = "FLOAT_WINDOW_DATA_REFRESH_ACTION";
    /**
     * Sizes in dp, converted to pixels whenever they are applied; a change takes effect on the
     * next refreshLayout or show.
     */
    public static int floatWidth=36, floatHeight=36;
    private static SmallFloatWindowLayout floatLayout;
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams layoutParams;


    Context context;

    /**
     * Set by show and unregistered by hide.
     */
    static FloatWindowUpdateReceiver updateReceiver;

    /**
     * Brings the app's home screen to the front from the float panel (BackHomeActivity finds the
     * running home task, or starts home).
     */
    public static void jumpToApp() {
        Context context = VApp.getApp();
        Intent intent = new Intent(context, BackHomeActivity.class);
        // NEW_TASK is needed because the application context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void refreshLayout() {
        if (floatLayout != null) {
            // Resizing happens only while the view is attached to a window; otherwise the call
            // does nothing.
            if (ViewCompat.isAttachedToWindow(floatLayout)) {
                // Uses the view's own layoutParams and windowManager fields, not the static ones
                // set in show.
                floatLayout.layoutParams.width = DensityUtil.dp2px(floatWidth);
                floatLayout.layoutParams.height = DensityUtil.dp2px(floatHeight);
                floatLayout.windowManager.updateViewLayout(floatLayout, floatLayout.layoutParams);
                floatLayout.start();
            }
        }
    }

    /**
     * Needs show to have run first. A negative coordinate leaves that axis alone, e.g. (-1, 200)
     * changes only y.
     */
    private static void updatePosition(int x, int y) {
        if (x >= 0) {
            layoutParams.x = x;
        }
        if (y >= 0) {
            layoutParams.y = y;
        }
        windowManager.updateViewLayout(floatLayout, layoutParams);
    }

    public static void show(Context context) {

        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // From N on, TYPE_SYSTEM_ALERT is used without a check; earlier versions check the overlay
        // permission and fall back to TYPE_TOAST.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {

            String pkg = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            boolean permission = (PackageManager.PERMISSION_GRANTED ==
                    pm.checkPermission("android.permission.SYSTEM_ALERT_WINDOW", pkg));

            if (permission) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }

        }

        layoutParams.format = PixelFormat.TRANSLUCENT;
        // FLAG_NOT_FOCUSABLE lets key input go to the window behind the overlay.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.START | Gravity.TOP; // 调整悬浮窗口到左上角
        // 以屏幕左上角为原点，设置x、y初始值

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Starts at the right edge, half way down; on a 1080x1920 screen x is 1080 minus the float width in pixels and y is 960.
        layoutParams.x = screenWidth-DensityUtil.dp2px(context, floatWidth);
        layoutParams.y = screenHeight/2;
        // 设置悬浮窗口长宽数据
        layoutParams.width = DensityUtil.dp2px(context, floatWidth);
        layoutParams.height = DensityUtil.dp2px(context, floatHeight);

        floatLayout = new SmallFloatWindowLayout(context);

        // The view wraps its content; the window's real size comes from layoutParams.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        floatLayout.setLayoutParams(params);
        floatLayout.setParams(layoutParams);
        // From here floatLayout is attached, so refreshLayout and updatePosition can act on it.
        windowManager.addView(floatLayout, layoutParams);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REFRESH_DATA);
        updateReceiver = new FloatWindowUpdateReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(updateReceiver, filter);

    }

    /**
     * width and height are in dp, converted before the window is updated; show must have run
     * first.
     */
    private static void updateSize(Context context, int width, int height) {
        layoutParams.width = DensityUtil.dp2px(context, width);
        layoutParams.height = DensityUtil.dp2px(context, height);
        windowManager.updateViewLayout(floatLayout, layoutParams);
    }

    public static void hide(Context context) {
        boolean added = true;
        // View.isAttachedToWindow exists only from KITKAT, so on older versions added stays true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (floatLayout != null) {
                added = floatLayout.isAttachedToWindow();
                floatLayout.start();
            }
        }

        // The view is removed only when it is attached and show set a window manager; the statics
        // are then cleared so a later show starts fresh.
        if (added && windowManager != null) {
            windowManager.removeView(floatLayout);
            windowManager = null;
            floatLayout = null;
            layoutParams = null;
        }
        // Unregistering runs even when no view was removed.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(updateReceiver);
    }

    public static class FloatWindowUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(ACTION_REFRESH_DATA)) {
                    if(floatLayout!=null) {
                        // The refresh runs only while a view exists and has a controller.
                        if (floatLayout.floatWindowController != null) {
                            floatLayout.floatWindowController.refresh();
                        }
                    }
                }
            }
        }
    }
}
