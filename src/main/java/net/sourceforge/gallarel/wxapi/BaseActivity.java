/*
 * Provides the base activity that fixes the setup order in onCreate: it sets the layout from
 * getLayoutId, then calls preInit, initViews, initStatusBar and initListeners. When
 * NavigationBarUtils reports a navigation bar, it also watches a system setting and hides the bar,
 * or shows it black, when that setting changes. onDestroy marks the activity destroyed, stops the
 * watch and drops the StatusBarManager's activity reference and static map entries. After state is
 * saved, it calls noteStateNotSaved by reflection on the superclass's mFragments object. onPause
 * and onResume report to PageTracker.
 */
package net.sourceforge.gallarel.wxapi;

import android.annotation.TargetApi;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import app.NavigationBarUtils;
import app.api.PageTracker;
import app.api.ReflectUtil;
import app.StatusBarManager;

/**
 * Used as base class
 * <p>
 * if contain control with statusbar, init in method {@code #initStatusBar} if not should override and leave it empty
 * @see #onPause()
 * @see #onResume()
 */

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Key of the System setting that is both read in the observer and registered for in onCreate.
     */
    protected static final String navigationBarIsMin = "navigationbar_is_min";
    public StatusBarManager statusBarManager;
    /**
     * The Handler is bound to the looper of the thread that constructs the activity, so onChange
     * is delivered there. If statusBarManager is still null (a subclass left initStatusBar empty),
     * the NullPointerException lands in the catch below and is only printed.
     */
    protected ContentObserver navigationBarObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(final boolean selfChange) {
            if (!isFinishingOrDestroyed()) {
                // A missing setting reads as 0, which takes the "shown" branch.
                final int minimized = Settings.System.getInt(getContentResolver(), navigationBarIsMin, 0);
                try {
                    if (minimized == 1) { // 虚拟导航栏已收起
                        StatusBarManager manager = statusBarManager;
                        // The current colour is copied into the backup before it is overwritten
                        // with 0.
                        manager.params.navigationBarColorBackup = manager.params.navigationBarColor;
                        manager.params.navigationBarColor = 0;
                        manager.params.hideNavigationBar = true;
                        manager.apply();
                    } else { // 显示虚拟导航栏
                        StatusBarManager manager = statusBarManager;
                        // navigationBarColor returns a manager, and hideNavigationBar and apply
                        // are called on that returned object.
                        StatusBarManager configured = manager.navigationBarColor(ContextCompat.getColor(manager.activity, android.R.color.black));
                        configured.params.hideNavigationBar = false;
                        configured.apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };
    private boolean destroyed;

    private static boolean isSupported() {
        return true;
    }

    /**
     * 通过反射让 mFragments 执行 noteStateNotSaved
     */
    private void noteFragmentStateNotSaved() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                // Lookup happens once and is cached in the two fields. If the field is not found,
                // nothing is cached and the lookup repeats on the next call. The walk starts at
                // the direct superclass and stops at the first class named "Activity" or
                // "FragmentActivity". If neither is reached, getSuperclass eventually gives null
                // and the exception is swallowed.
                if (noteStateNotSavedMethod == null || fragments == null) {
                    Class superClass = getClass();
                    do {
                        superClass = superClass.getSuperclass();
                    } while (!classNames[0].equals(superClass.getSimpleName()) && !classNames[1].equals(superClass.getSimpleName()));
                    Field mFragmentsField = ReflectUtil.findField(superClass, FIELD_NAME);
                    if (mFragmentsField != null) {
                        fragments = mFragmentsField.get(this);
                        noteStateNotSavedMethod = ReflectUtil.findMethod(fragments, METHOD_NAME);
                        if (noteStateNotSavedMethod != null) {
                            noteStateNotSavedMethod.invoke(fragments);
                        }
                    }
                } else {
                    // Fast path: reuse the cached method and target.
                    noteStateNotSavedMethod.invoke(fragments);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 做预初始化工作
     */
    protected void preInit() {
    }

    /**
     * 做界面初始化
     */
    protected void initViews() {
    }

    /**
     * 做监听器初始化
     */
    protected void initListeners() {
    }

    /**
     * 初始化状态栏
     */
    protected void initStatusBar() {
        // Subclasses that override this must call super first, since they use statusBarManager
        // afterwards.
        statusBarManager = StatusBarManager.with(this);
        try {
            statusBarManager.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回内容布局id
     *
     * @return 布局id
     */
    protected abstract int getLayoutId();

    protected final boolean isFinishingOrDestroyed() {
        return isFinishing() || isDestroyed();
    }

    @TargetApi(17)
    @Override
    public boolean isDestroyed() {
        // Before API 17, Activity.isDestroyed does not exist, so the flag set in onDestroy stands
        // in for it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? super.isDestroyed() : this.destroyed;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 1. 设置contentView
        setContentView(getLayoutId());

        // 2. 预初始化
        preInit();

        // 3. 初始化布局
        initViews();

        // 4. 状态栏、底部栏
        initStatusBar();

        // 5. 初始化监听器
        initListeners();


        // Registered after initStatusBar, so statusBarManager is normally set before any change
        // arrives. Descendant URIs also notify.
        if (NavigationBarUtils.hasNavigationBar()) {
            getContentResolver().registerContentObserver(Settings.System.getUriFor(navigationBarIsMin), true, navigationBarObserver);
        }
    }


    @Override
    public void onDestroy() {
        // Set before super.onDestroy so the pre-API-17 isDestroyed already reports true.
        this.destroyed = true;
        getContentResolver().unregisterContentObserver(navigationBarObserver);
        super.onDestroy();
        // 释放状态栏管理器持有的引用
        StatusBarManager manager = this.statusBarManager;
        // Null when a subclass's initStatusBar never created a manager.
        if (manager == null) {
            return;
        }
        if (manager.activity != null) {
            manager.activity = null;
        }
        // Only a manager with a non-empty key has static entries. Its tags under groupKey are
        // removed from tagParamsMap first, then the group entry, then its paramsMap entry.
        if (!StatusBarManager.isEmpty(manager.key)) {
            if (manager.params != null) {
                manager.params = null;
            }
            ArrayList<String> tags = StatusBarManager.tagKeysMap.get(manager.groupKey);
            if (tags != null && tags.size() > 0) {
                for (String tag : tags) {
                    StatusBarManager.tagParamsMap.remove(tag);
                }
                StatusBarManager.tagKeysMap.remove(manager.groupKey);
            }
            StatusBarManager.paramsMap.remove(manager.key);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        PageTracker.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.resume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super has saved the state, so the fragment manager is marked as not saved
        // again and later fragment transactions are not refused as coming after
        // onSaveInstanceState.
        noteFragmentStateNotSaved();
    }

    /**
     * Cached by noteFragmentStateNotSaved after the first successful lookup.
     */
    private Method noteStateNotSavedMethod;
    private Object fragments;
    private final static String FIELD_NAME = "mFragments";
    private final static String METHOD_NAME = "noteStateNotSaved";
    private final static String[] classNames = {"Activity", "FragmentActivity"};
}
