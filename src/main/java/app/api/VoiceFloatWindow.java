/*
 * Manages a floating VoiceControlFloatLayout that WindowManager shows over other apps, sized 320
 * by 230 dp and centered on the screen. The constructor reads the screen size, builds the window
 * params from it, and hands the same params object to the layout. show adds the view or reapplies
 * its layout, and hide removes it. An AtomicBoolean tracks whether the view is attached, so each
 * add is matched by at most one remove. refresh rebuilds the layout's pages and restores the saved
 * volume and mix selection.
 */
package app.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.soltara.yuyinshipinyulebox.widgets.VoiceControlFloatLayout;

import java.util.concurrent.atomic.AtomicBoolean;

public class VoiceFloatWindow {

    private static final String TAG = VoiceFloatWindow.class.getSimpleName();
    private static final int WIDTH_DP = 320;
    private static final int HEIGHT_DP = 230;
    private Context context;
    private int screenWidth;
    private int screenHeight;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private final VoiceControlFloatLayout floatLayout;
    private AtomicBoolean showing = new AtomicBoolean(false);

    public VoiceFloatWindow(Context context) {

        this.context = context;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        // Screen size must be read before createLayoutParams, which computes x and y from these
        // fields; if they were read later, both fields would still be 0.
        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;
        layoutParams = createLayoutParams(context, 0);
        floatLayout = new VoiceControlFloatLayout(context);
        floatLayout.setParams(layoutParams);
        floatLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));



    }

    private WindowManager.LayoutParams createLayoutParams(Context context, int type) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

        int windowType = resolveWindowType(context, type);

        layoutParams.type = windowType;
        layoutParams.format = PixelFormat.TRANSPARENT;

        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Sizes come from dp2px. For example, if the screen is 1080 px wide and the width comes to
        // 960 px, x becomes (1080 - 960) / 2 = 60.
        layoutParams.width = DensityUtil.dp2px(WIDTH_DP);
        layoutParams.height = DensityUtil.dp2px(HEIGHT_DP);

        // centered on the screen
        layoutParams.x = (screenWidth - layoutParams.width) / 2;
        layoutParams.y = (screenHeight - layoutParams.height) / 2;
        return layoutParams;

    }

    /**
     * A type above 0 is used as given. For 0 or less, N and newer get TYPE_PHONE. Older versions
     * get TYPE_PHONE only when SYSTEM_ALERT_WINDOW is granted, and TYPE_TOAST otherwise.
     */
    private static int resolveWindowType(Context context, int type) {
        if (type <= 0) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                return WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                String packageName = context.getPackageName();
                boolean permission = (PackageManager.PERMISSION_GRANTED == context.getPackageManager().checkPermission
                        ("android.permission.SYSTEM_ALERT_WINDOW", packageName));
                return permission ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_TOAST;
            }


        }
        return type;
    }

    /**
     * Removes the view only when the flag flips from true to false, so repeated calls do nothing.
     * Any exception from removal is swallowed, and the method returns false in every case.
     */
    public final boolean hide() {

        try {

            if (showing.compareAndSet(true, false)) {
                windowManager.removeView(floatLayout);
            }

        } catch (Exception e) {

        }
        return false;
    }

    public final boolean show() {

        boolean rect = false;
        try {

            // The flag is claimed before addView. If adding throws, the flag is reset so a later
            // show can retry, and the rethrown exception makes show return false. When the view is
            // already showing, the current params are reapplied instead.
            if (showing.compareAndSet(false, true)) {

                try {
                    windowManager.addView(floatLayout, layoutParams);
                } catch (RuntimeException e) {
                    showing.set(false);
                    throw e;
                }
            } else {

                windowManager.updateViewLayout(floatLayout, layoutParams);
            }
            rect = true;
        } catch (Exception e) {

        }

        return rect;
    }

    /**
     * Pages are rebuilt before their adapters are notified. Then the "vol" and "m_s" values stored
     * under the current user id restore the seek bar and, through CategoryManager.indexOfType, the
     * mix selection.
     */
    public final void refresh() {

        if (floatLayout != null) {

            floatLayout.rebuildVoicePages();
            for (VoiceTypeAdapter adapter : floatLayout.voiceAdapters) {

                adapter.notifyDataSetChanged();
            }
            floatLayout.voicePagerAdapter.notifyDataSetChanged();

            floatLayout.rebuildEffectPages();
            floatLayout.effectPagerAdapter.notifyDataSetChanged();


            String userId = UserStore.getInstance(floatLayout.context).getUserId();
            String vol = PreferenceStore.getInstance().getString(userId, "vol");
            int volume = CoordinateFormatter.parseInt(vol);
            floatLayout.volumeSeekBar.setProgress(volume);

            String m_s = PreferenceStore.getInstance().getString(userId, "m_s");
            int type = CoordinateFormatter.parseInt(m_s);
            CategoryManager instance = CategoryManager.getInstance();
            int selectPosition = instance.indexOfType(type);
            floatLayout.mixAdapter.setSelectedPosition(selectPosition);

        }
    }


}
