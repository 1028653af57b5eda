/*
 * Draws a spinner of 12 capsule-shaped bars around the centre, with rising alpha, turned in
 * 30-degree jumps by a ValueAnimator. start registers this drawable as the update listener. Each
 * update snaps the angle and invalidates, and draw rotates the canvas by the current angle. stop
 * removes the listeners and cancels the animator.
 */
package app.api;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.support.annotation.NonNull;
import android.view.animation.LinearInterpolator;

public final class LoadingDotsDrawable extends PaintDrawable implements ValueAnimator.AnimatorUpdateListener, Animatable {
    protected int lastWidth = 0, lastHeight = 0, rotationAngle = 0; protected Path dotsPath; protected ValueAnimator animator;
    public LoadingDotsDrawable() {
        // The value runs from 30 to 3600 over 10 seconds, which is about 357 per second. That is
        // roughly 12 snapped steps per second and just under ten turns per cycle, repeating
        // forever.
        super(); this.dotsPath = new Path(); animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(10000); animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE); animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override public final void draw(@NonNull Canvas canvas) {
        // The bar radius is width/20 with a minimum of 1; a width of 100 gives 5.
        Rect bounds = getBounds(); int width = bounds.width(); int height = bounds.height(); int radius = Math.max(1, width / 20);
        if (lastWidth != width || lastHeight != height) {
            dotsPath.reset(); // build rounded bar shape
            // With width 100 and radius 5, the bar is a circle centred at x 95, a rectangle from
            // 75 to 95 and a circle centred at 75. Together they span x 70 to 100 on the
            // horizontal centre line.
            dotsPath.addCircle(width - radius, height / 2, radius, Path.Direction.CW);
            dotsPath.addRect(width - radius * 5, (float) (height / 2 - radius), width - radius, (float) (height / 2 + radius), Path.Direction.CW);
            dotsPath.addCircle(width - radius * 5, height / 2, radius, Path.Direction.CW);
            lastWidth = width; lastHeight = height;
        }
        // save and restore keep the rotations from leaking into later drawing on the same canvas.
        canvas.save(); // save canvas before rotating
        canvas.rotate(rotationAngle, (float) (width / 2), (float) (height / 2));
        // Alpha is (i+5)*17: 85 for the first bar, rising to 255 at i=10, with i=11 capped at 255.
        // Each bar is rotated before it is drawn, so even the first bar is offset 30 degrees.
        for (int i = 0; i < 12; i++) { paint.setAlpha(Math.min(255, (i + 5) * 0x11)); // draw 12 bars in 30 degree steps
            canvas.rotate(30, (float) (width / 2), (float) (height / 2)); canvas.drawPath(dotsPath, paint);
        } canvas.restore(); // restore canvas state
    }

    @Override public final boolean isRunning() { return animator.isRunning(); }
    /**
     * Integer division drops the remainder, so 47 becomes 30 and the bars jump instead of gliding.
     */
    @Override public final void onAnimationUpdate(ValueAnimator animator) { rotationAngle = (Integer) animator.getAnimatedValue() / 30 * 30; invalidateSelf(); }
    /**
     * The running check keeps the listener from being added twice.
     */
    @Override public final void start() { if (!animator.isRunning()) { animator.addUpdateListener(this); animator.start(); } }
    /**
     * Listeners are removed before cancel, so cancel notifies none of them. Removing the update
     * listener also lets a later start add it again.
     */
    @Override public final void stop() { if (animator.isRunning()) { animator.removeAllListeners(); animator.removeAllUpdateListeners(); animator.cancel(); } }
}
