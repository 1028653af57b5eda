/*
 * Draws a rounded button with a progress fill and centred text. While the state is downloading or
 * paused, onDraw paints a grey base and then a blue rounded bar across progress/maxProgress of the
 * width. In any other state the whole button is blue with white text. Callers set toProgress and
 * start progressAnimator: its start listener captures the current progress and each frame moves it
 * part of the way and redraws. Every setter calls invalidate, so a change shows on the next frame.
 */
package io.virtualapp.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A rounded button that fills with the download's progress and shows its text (currentText) in
 * the middle. state is what the button offers: 0 download, 1 downloading, 2 paused, 4 install,
 * 5 open; the fill shows only while downloading or paused. progressAnimator moves progress to
 * toProgress.
 */
public class DownloadProgressButton extends View {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSE = 2;

    public float minProgress = 0;
    public float maxProgress = 100;
    public float progress;
    public float toProgress;
    public String currentText = "";
    /**
     * Runs only from 0 to 1 over 500 ms. The real values come from fromProgress and toProgress, so
     * one animator serves any range.
     */
    public final ValueAnimator progressAnimator = ValueAnimator.ofFloat(0, 1).setDuration(500);

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final RectF progressBounds = new RectF();
    private final int backgroundColor = Color.parseColor("#3385FF");
    private final int backgroundSecondColor = Color.parseColor("#E8E8E8");
    private float buttonRadius;
    private boolean showBorder = true;
    private int state = STATE_NORMAL;
    private float fromProgress;

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Captured at each start, so a restarted animation continues from where the bar
                // stands instead of jumping back.
                fromProgress = progress;
            }
        });
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With progress 20 and toProgress 60, half way through the animation progress
                // becomes 40.
                progress = fromProgress + (toProgress - fromProgress) * animation.getAnimatedFraction();
                invalidate();
            }
        });
    }

    public void setButtonRadius(int radius) {
        // Taken in dp and stored in pixels: 8 on a density-3 screen becomes 24 px.
        this.buttonRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, getResources().getDisplayMetrics());
        invalidate();
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        // Setting the same state again does not redraw.
        if (this.state != state) {
            this.state = state;
            invalidate();
        }
    }

    public void setCurrentText(String text) {
        // Null becomes "" so drawText is never handed null.
        this.currentText = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());
        // Only states 1 and 2 draw the bar; 0, 4, 5 or any other value draw the full blue button.
        boolean loading = state == STATE_DOWNLOADING || state == STATE_PAUSE;
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(loading ? backgroundSecondColor : backgroundColor);
        canvas.drawRoundRect(bounds, buttonRadius, buttonRadius, backgroundPaint);
        if (loading) {
            // Clamped to 0..maxProgress: 45 of 100 fills 0.45 of the width, 150 fills all of it,
            // and -5 fills none.
            float fraction = Math.max(0, Math.min(progress, maxProgress)) / maxProgress;
            progressBounds.set(0, 0, getWidth() * fraction, getHeight());
            backgroundPaint.setColor(backgroundColor);
            canvas.drawRoundRect(progressBounds, buttonRadius, buttonRadius, backgroundPaint);
        }
        if (showBorder) {
            // The border is drawn over the fill in the same blue. The style is set back to FILL at
            // the top of each draw, so leaving it as STROKE here does not affect the next frame.
            backgroundPaint.setStyle(Paint.Style.STROKE);
            backgroundPaint.setColor(backgroundColor);
            canvas.drawRoundRect(bounds, buttonRadius, buttonRadius, backgroundPaint);
        }
        textPaint.setColor(loading ? Color.BLACK : Color.WHITE);
        // Puts the text's visual middle on the view's middle, since ascent is negative. With
        // height 40, ascent -13 and descent 3, the baseline goes to 20 + 5 = 25.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(currentText, getWidth() / 2f, y, textPaint);
    }
}
