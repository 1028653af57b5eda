package app;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Colours an activity's status and navigation bars. with(activity) gives the manager of that
 * activity, whose settings (params) are kept in paramsMap under the activity's key until the
 * activity clears them in onDestroy; the setters change params and apply() puts them on the
 * window. Settings saved under a tag are kept in tagParamsMap, and the tags of each activity
 * class (groupKey) in tagKeysMap.
 */
public final class StatusBarManager {
    public static final Map<String, BarParams> paramsMap = new HashMap<>();
    public static final Map<String, ArrayList<String>> tagKeysMap = new HashMap<>();
    public static final Map<String, BarParams> tagParamsMap = new HashMap<>();

    public Activity activity;
    public BarParams params;
    /**
     * One key per activity instance; groupKey is the activity's class.
     */
    public String key;
    public String groupKey;

    /**
     * The settings put on the window. The colours are colour values, not resource ids.
     */
    public static final class BarParams {
        @ColorInt
        public int statusBarColor = Color.TRANSPARENT;
        @ColorInt
        public int navigationBarColor = Color.BLACK;
        /**
         * The navigation bar colour to go back to when the bar is shown again.
         */
        @ColorInt
        public int navigationBarColorBackup = Color.BLACK;
        public boolean hideNavigationBar;
        public boolean fitsSystemWindows;
    }

    private StatusBarManager(Activity activity) {
        this.activity = activity;
        this.groupKey = activity.getClass().getName();
        this.key = groupKey + "@" + System.identityHashCode(activity);
        BarParams saved = paramsMap.get(key);
        if (saved == null) {
            saved = new BarParams();
            paramsMap.put(key, saved);
        }
        this.params = saved;
    }

    public static StatusBarManager with(Activity activity) {
        return new StatusBarManager(activity);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * The status bar colour, from a colour resource.
     */
    public StatusBarManager statusBarColor(@ColorRes int colorRes) {
        params.statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /**
     * The same as statusBarColor.
     */
    public StatusBarManager setColor(@ColorRes int colorRes) {
        return statusBarColor(colorRes);
    }

    /**
     * The navigation bar colour, as a colour value; it is also what the bar goes back to when
     * shown again.
     */
    public StatusBarManager navigationBarColor(@ColorInt int color) {
        params.navigationBarColor = color;
        params.navigationBarColorBackup = color;
        return this;
    }

    /**
     * Lays the content out below the status bar instead of under it.
     */
    public StatusBarManager fitsSystemWindows() {
        params.fitsSystemWindows = true;
        return this;
    }

    /**
     * Ends a chain of setters; apply() then puts the settings on the window.
     */
    public StatusBarManager build() {
        return this;
    }

    /**
     * Puts params on the activity's window.
     */
    public void apply() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(params.statusBarColor);
        window.setNavigationBarColor(params.navigationBarColor);
        View decor = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (params.hideNavigationBar) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decor.setSystemUiVisibility(flags);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (params.fitsSystemWindows && content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(true);
            root.requestApplyInsets();
        }
    }
}
