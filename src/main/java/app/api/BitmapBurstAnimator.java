/*
 * Plays a particle burst over a rectangle of a view, with colors taken from a bitmap. The
 * constructor turns a 15 by 15 grid of sampled pixels into 225 particles, each with a random size,
 * start point, arc, delay and fade. It then sets the animator to run from 0 to 1.4 with an
 * accelerating curve. After start() invalidates the area, the view's onDraw calls drawParticles,
 * which moves each particle to the current value, paints the visible ones and invalidates again,
 * so frames keep coming while the animator runs.
 */
package app.api;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import io.virtualapp.VApp;

import java.util.Random;

public final class BitmapBurstAnimator extends ValueAnimator {
    /**
     * Sizes are converted from dp once, when the class loads. Particles start at 2 dp and grow or
     * shrink toward a target between 1 and 5 dp.
     */
    private static final float baseRadius = AccountFactory.dpToPx(VApp.getApp(), 2);
    private static final Interpolator interpolator = new AccelerateInterpolator(0.6f);
    public static long duration = 1104L;
    private static final float maxRadius = AccountFactory.dpToPx(VApp.getApp(), 5);
    private static final float minRadius = AccountFactory.dpToPx(VApp.getApp(), 1);
    private static final float progressRange = 1.4f;
    private static final float spread = AccountFactory.dpToPx(VApp.getApp(), 20);
    private Rect bounds;
    public Paint paint = new Paint();
    public Particle[] particles;
    public View view;

    public static float getBaseRadius() {
        return baseRadius;
    }

    public BitmapBurstAnimator(View view, Bitmap bitmap, Rect rect) {
        bounds = new Rect(rect);
        particles = new Particle[225];
        Random random = new Random(System.currentTimeMillis());
        // Colors are sampled from a 15x15 grid inside the bitmap
        int width = bitmap.getWidth() / 17;
        // The step is a seventeenth of each side and samples use steps 1 to 15, so the edges are
        // skipped: on a 170 px wide bitmap, x runs from 10 to 150.
        int height = bitmap.getHeight() / 17;
        for (int i = 0; i < 15; i++) {
            for (int i2 = 0; i2 < 15; i2++) {
                particles[(i * 15) + i2] = createParticle(bitmap.getPixel(width * (i2 + 1), (i + 1) * height), random);
            }
        }
        this.view = view;
        setFloatValues(0.0f, progressRange);
        setInterpolator(interpolator);
        setDuration(duration);
    }

    private Particle createParticle(int color, Random random) {
        Particle particle = new Particle();
        particle.color = color;
        particle.radius = baseRadius;
        if (random.nextFloat() < 0.2f) {
            particle.targetRadius = baseRadius + (random.nextFloat() * (maxRadius - baseRadius));
        } else {
            particle.targetRadius = minRadius + (random.nextFloat() * (baseRadius - minRadius));
        }
        // This one draw decides both branches below. Under 0.2, the peak stays at 20 to 38 percent
        // of the bounds height and the speed keeps its full range. Otherwise the peak gains up to
        // 20 percent and the speed is scaled by 0.6 (draw under 0.8) or 0.3.
        float nextFloat = random.nextFloat();
        particle.peakHeight = bounds.height() * ((random.nextFloat() * 0.18f) + 0.2f);
        particle.peakHeight = nextFloat < 0.2f ? particle.peakHeight : particle.peakHeight + ((0.2f * particle.peakHeight) * random.nextFloat());
        particle.horizontalSpeed = bounds.height() * (random.nextFloat() - 0.5f) * 1.8f;
        particle.horizontalSpeed = nextFloat < 0.2f ? particle.horizontalSpeed : nextFloat < 0.8f ? particle.horizontalSpeed * 0.6f : particle.horizontalSpeed * 0.3f;
        // With peak h, speed s and dx = s·t, where t is the value passed to update, these give y =
        // originY - 4h·dx/s + 4h·dx²/s². At t = 0.5 the particle is h above its start, and at t =
        // 1 it is back at that height.
        particle.arcCoefficient = (4.0f * particle.peakHeight) / particle.horizontalSpeed;
        particle.curvature = (-particle.arcCoefficient) / particle.horizontalSpeed;
        particle.x = bounds.centerX() + (spread * (random.nextFloat() - 0.5f));
        particle.originX = particle.x;
        particle.y = bounds.centerY() + (spread * (random.nextFloat() - 0.5f));
        particle.originY = particle.y;
        particle.delayFraction = 0.14f * random.nextFloat();
        particle.fadeFraction = 0.4f * random.nextFloat();
        particle.alpha = 1.0f;
        return particle;
    }

    /**
     * Draws the current frame; the view that shows the burst calls it from its onDraw.
     */
    public boolean drawParticles(Canvas canvas) {
        // False before start() and after the animator ends, which tells the caller that no frame
        // was drawn.
        if (!isStarted()) {
            return false;
        }
        for (Particle particle : particles) {
            particle.update((Float) getAnimatedValue());
            if (particle.alpha > 0.0f) {
                paint.setColor(particle.color);
                paint.setAlpha((int) (particle.alpha * Color.alpha(particle.color)));
                canvas.drawCircle(particle.x, particle.y, particle.radius, paint);
            }
        }
        // Asks for the next frame, which keeps onDraw calling back here.
        view.invalidate();
        return true;
    }

    @Override
    public final void start() {
        super.start();
        view.invalidate(bounds);
    }

    public final class Particle {
        public float alpha;
        public int color;
        public float curvature;
        public float fadeFraction;
        public float arcCoefficient;
        public float horizontalSpeed;
        public float originX;
        public float originY;
        float peakHeight;
        public float radius;
        public float targetRadius;
        public float x;
        public float y;
        public float delayFraction;

        private Particle() {
        }

        // Moves the particle along a parabolic path and fades it out near the end
        private void update(float animatedValue) {
            float f = animatedValue / 1.4f;
            if (f < delayFraction || f > 1.0f - fadeFraction) {
                alpha = 0.0f;
            } else {
                // Stretches the visible window to 0..1: with delay 0.1 and fade 0.2, raw progress
                // 0.45 becomes 0.35/0.7 = 0.5, then t = 0.7.
                f = (f - delayFraction) / ((1.0f - delayFraction) - fadeFraction);
                animatedValue = f * 1.4f;
                // Fully opaque until 70 percent of the window, then falls linearly to 0; at 0.85,
                // alpha is 0.5.
                alpha = 1.0f - (f >= 0.7f ? (f - 0.7f) / 0.3f : 0.0f);
                float dx = horizontalSpeed * animatedValue;
                this.x = originX + dx;
                this.y = (float) (originY - (curvature * Math.pow(dx, 2.0d))) - (dx * arcCoefficient);
                radius = BitmapBurstAnimator.getBaseRadius() + ((targetRadius - BitmapBurstAnimator.getBaseRadius()) * animatedValue);
            }
        }
    }
}
