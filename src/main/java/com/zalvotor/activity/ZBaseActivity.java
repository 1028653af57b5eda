package com.zalvotor.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.api.PageTracker;
import app.api.ReflectUtil;

public class ZBaseActivity extends AppCompatActivity {
    private static final String[] activityClassNames = new String[]{"Activity", "FragmentActivity"};
    private boolean destroyed;
    private Object fragmentManagerState;
    private Method noteStateMethod;

    static {
        // Runs once at class load, before any subclass inflates a layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    protected Context getContext() {
        return getApplicationContext();
    }

    /**
     * Toasts use the activity itself, while getContext returns the application context.
     */
    protected Context getToastContext() {
        return this;
    }

    public final void open(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    private void startForResult(Class<?> cls, int i) {
        startActivityForResult(new Intent(this, cls), i);
    }

    /** Calls noteStateNotSaved on the framework's fragment controller via reflection. */
    private void invalidateFragments() {
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                if (this.noteStateMethod == null || this.fragmentManagerState == null) {
                    Class getClass = getClass();
                    do {
                        getClass = getClass.getSuperclass();
                    } while (!activityClassNames[0].equals(getClass.getSimpleName())
                            && !activityClassNames[1].equals(getClass.getSimpleName()));
                    Field field = ReflectUtil.getField(getClass, "mFragments");
                    if (field != null) {
                        this.fragmentManagerState = field.get(this);
                        this.noteStateMethod = ReflectUtil.getMethod(this.fragmentManagerState, "noteStateNotSaved");
                        if (this.noteStateMethod != null) {
                            this.noteStateMethod.invoke(this.fragmentManagerState, new Object[0]);
                            return;
                        }
                        return;
                    }
                    return;
                }
                this.noteStateMethod.invoke(this.fragmentManagerState, new Object[0]);
            } catch (Exception e) {
            }
        }
    }

    public final void showToast(String str) {
        Toast.makeText(getToastContext(), str, Toast.LENGTH_SHORT).show();
    }

    public final void showLongToast(String str) {
        Toast.makeText(getToastContext(), str, Toast.LENGTH_LONG).show();
    }

    protected void launchActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    private void launchForResult(Class<?> cls, int i) {
        startActivityForResult(new Intent(this, cls), i);
    }

    public final boolean isGone() {
        return isFinishing() || isDestroyed();
    }

    @Override
    @TargetApi(17)
    public boolean isDestroyed() {
        // Below API 17 the platform method is unavailable, so the flag set in onDestroy stands in
        // for it.
        return Build.VERSION.SDK_INT >= 17 ? super.isDestroyed() : this.destroyed;
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy so checks made during teardown already report destroyed.
        this.destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics and page tracking run after the framework callback in both onPause and
        // onResume, so each resume is paired with a pause.
        MobclickAgent.onPause(this);
        PageTracker.pageOut();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        PageTracker.pageIn(this);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Right after super has saved state, this marks the fragment state as not saved again
        // through reflection. Every failure is swallowed.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                if (this.noteStateMethod == null || this.fragmentManagerState == null) {
                    Class getClass = getClass();
                    do {
                        // Stops at the nearest superclass named "Activity" or "FragmentActivity".
                        // If neither exists, getSuperclass reaches null and the resulting
                        // exception is caught.
                        getClass = getClass.getSuperclass();
                    } while (!activityClassNames[0].equals(getClass.getSimpleName())
                            && !activityClassNames[1].equals(getClass.getSimpleName()));
                    Field field = ReflectUtil.getField(getClass, "mFragments");
                    if (field != null) {
                        this.fragmentManagerState = field.get(this);
                        this.noteStateMethod = ReflectUtil.getMethod(this.fragmentManagerState, "noteStateNotSaved");
                        // The field and method are cached only on success. If the method is not
                        // found, the next call repeats the lookup.
                        if (this.noteStateMethod != null) {
                            this.noteStateMethod.invoke(this.fragmentManagerState, new Object[0]);
                            return;
                        }
                        return;
                    }
                    return;
                }
                this.noteStateMethod.invoke(this.fragmentManagerState, new Object[0]);
            } catch (Exception e) {
            }
        }
    }
}
