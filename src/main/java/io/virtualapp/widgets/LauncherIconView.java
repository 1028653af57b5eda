/*
 * Paints an ImageView's icon and, while progress is below 100, adds a half-transparent black mask
 * over the whole view and a white ring whose arc grows clockwise from the top. setProgress clamps
 * the value and then either stores it at once or runs a ValueAnimator. That animator writes each
 * step into progress and invalidates, and onDraw reads only progress, so the drawing follows the
 * animation. Each call cancels any earlier animator, so at most one runs.
 */
package io.virtualapp.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Icon of a home-grid tile with an install progress (0 to 100). Below 100 the icon is dimmed and
 * a ring fills clockwise from the top as the progress grows; at 100 the icon shows plainly.
 */
public class LauncherIconView extends ImageView {
    private static final int MAX_PROGRESS = 100;

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    /**
     * Starts at 100, so a new view shows the plain icon with no mask or ring.
     */
    private int progress = MAX_PROGRESS;
    private ValueAnimator animator;

    public LauncherIconView(Context context) {
        this(context, null);
    }

    public LauncherIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LauncherIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint.setColor(Color.argb(128, 0, 0, 0));
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Sets the progress, clamped to 0..100; with animate the ring moves there over 300 ms.
     */
    public void setProgress(int progress, boolean animate) {
        int target = Math.max(0, Math.min(MAX_PROGRESS, progress));
        // Cancelling first keeps an older animation from writing stale values over the new target.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // In this branch no animator is started, so getProgress returns the target immediately.
        if (!animate || target == this.progress) {
            this.progress = target;
            invalidate();
            return;
        }
        // The animation starts from the value now shown. For example, 40 to 80 cut off at 55 and
        // then set to 90 runs from 55 to 90.
        animator = ValueAnimator.ofInt(this.progress, target);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The field is set directly rather than through setProgress, which would cancel
                // this very animator.
                LauncherIconView.this.progress = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At full progress only the plain icon drawn by super.onDraw remains.
        if (progress >= MAX_PROGRESS) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, maskPaint);
        float inset = ringPaint.getStrokeWidth();
        // The radius is half the shorter side less one stroke width. A 96x96 view with an 8 px
        // stroke gets radius 40, so the stroke spans 36 to 44 and stays inside the 48 px half.
        float size = Math.min(width, height) / 2f - inset;
        ringBounds.set(width / 2f - size, height / 2f - size, width / 2f + size, height / 2f + size);
        // An angle of -90 starts at the top. Progress 25 sweeps 360*25/100 = 90 degrees, a
        // clockwise quarter.
        canvas.drawArc(ringBounds, -90, 360f * progress / MAX_PROGRESS, false, ringPaint);
    }
}
