/*
 * A floating-window view inflated from my_float_window whose iv_click child drags the window
 * around the screen. On a tap it calls show() on a VoiceFloatWindow controller and shrinks itself
 * to 1x1 pixel. Position and size changes go through the WindowManager using the LayoutParams
 * passed to setParams, so setParams must be called before the view receives touches or is resized.
 * Every move and resize first checks that the view is attached, because updateViewLayout only
 * works for a view already added to the window manager.
 */
package io.virtualapp.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import io.virtualapp.R;
import io.virtualapp.floatwindow.FloatWindowManager;

import app.api.DensityUtil;
import app.api.VoiceFloatWindow;

public class SmallFloatWindowLayout extends FrameLayout {
    private static final String TAG = SmallFloatWindowLayout.class.getSimpleName();
    public final WindowManager windowManager;
    LinearLayout rootLayout;
    public VoiceFloatWindow floatWindowController;
    public WindowManager.LayoutParams layoutParams;


    public SmallFloatWindowLayout(@NonNull Context context) {
        this(context, null);
    }

    public SmallFloatWindowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's views to this FrameLayout, and the
        // root LinearLayout is then looked up inside it.
        rootLayout = (LinearLayout) inflater.inflate(R.layout.my_float_window, this).findViewById(R.id.ll_small_float_window_root);
        bindTouchListener();
        floatWindowController = new VoiceFloatWindow(context);
    }


    float downX;
    float downY;
    float downRawX;
    float downRawY;

    /**
     * Returning true keeps the gesture's later events coming to this listener; a drag step returns
     * false after moving the window.
     */
    private boolean handleTouch(View v, MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                downRawX = x;
                downRawY = y;
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getRawX();
                float upY = event.getRawY();
                // a short tap counts as a click
                if (Math.abs(upX - downRawX) < 20 && Math.abs(upY - downRawY) < 20) {
                    // Raw screen coordinates are compared because during a drag the window follows
                    // the finger, so local coordinates barely change. A travel under 20 px on both
                    // axes is passed to clickListener.
                    clickListener.onClick(v);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();

                // The window moves only after the finger shifts more than 3 px within the view.
                // Its corner is placed at the raw finger position minus the offset captured on
                // down, so the grabbed point stays under the finger; for example, down at local
                // (15, 20) with the finger at raw (160, 340) gives x 145 and y 320.
                if (Math.abs(downX - moveX) > 3 || Math.abs(downY - moveY) > 3) {
                    layoutParams.x = (int) ((int) x - downX);
                    layoutParams.y = (int) ((int) y - downY);
                    if (ViewCompat.isAttachedToWindow(this)) {
                        windowManager.updateViewLayout(this, layoutParams);
                    }
                    return false;
                }
                break;
        }
        return true;
    }

    private void bindTouchListener() {
        findViewById(R.id.iv_click).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouch(v, event);
            }
        });
    }

    View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only iv_click is handled: hide() runs the controller's show(), then the window is
            // shrunk.
            switch (v.getId()) {
                case R.id.iv_click:
                    hide();
                    minimize();
                    break;
            }
        }
    };

    private void hide() {
        if (floatWindowController == null) {
            return;
        }
        floatWindowController.show();
        minimize();
    }

    /**
     * 最小化
     */
    private void minimize() {
        // Shrinking to 1x1 instead of removing the view keeps it attached, so expand() can later
        // restore the size through the same LayoutParams.
        if (!ViewCompat.isAttachedToWindow(this)) {
            return;
        }
        layoutParams.width = 1;
        layoutParams.height = 1;
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * 展开到指定大小
     */
    private void expand() {
        if (!ViewCompat.isAttachedToWindow(this)) {
            return;
        }
        // FloatWindowManager's width and height are converted from dp to pixels before being
        // applied; after resizing, start() calls hide() on the controller.
        layoutParams.width = DensityUtil.dp2px((float) FloatWindowManager.floatWidth);
        layoutParams.height = DensityUtil.dp2px((float) FloatWindowManager.floatHeight);
        windowManager.updateViewLayout(this, layoutParams);
        start();
    }

    private void release() {
        if (floatWindowController == null) {
            return;
        }
        floatWindowController.refresh();
    }

    public final void start() {
        // floatWindowController is a public field, so it may be replaced or set to null from
        // outside, and each controller call checks it first.
        if (floatWindowController == null) {
            return;
        }
        floatWindowController.hide();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }
}
