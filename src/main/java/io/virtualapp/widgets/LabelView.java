/*
 * Draws a filled right triangle over the view's top-right half, from the top-left corner to the
 * bottom-right, and centres a short label across its diagonal turned 45 degrees. setText stores
 * the label and invalidates so onDraw repaints it. The paints and path are built once and reused
 * each frame, and their sizes are scaled by screen density.
 */
package io.virtualapp.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A corner ribbon: a triangle in the view's top-right corner with a short text across it (the
 * virtual user a cloned app runs in, counted from 1).
 */
public class LabelView extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();
    /**
     * Preferred side in pixels: 24dp scaled by density, so 48 px at density 2, used when the
     * parent leaves the size open.
     */
    private final int defaultSize;
    private String text = "";

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        defaultSize = (int) (24 * density);
        backgroundPaint.setColor(Color.parseColor("#FF6D00"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(9 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        // Null becomes the empty string, so onDraw never hands null to drawText.
        this.text = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the 24dp default unless the spec is EXACTLY, or is AT_MOST a smaller
        // size.
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The path is rebuilt on each draw because the view's size may have changed since the last
        // one.
        triangle.reset();
        triangle.moveTo(0, 0);
        triangle.lineTo(width, 0);
        triangle.lineTo(width, height);
        triangle.close();
        canvas.drawPath(triangle, backgroundPaint);
        // The text sits on the triangle's diagonal half, turned 45 degrees.
        canvas.save();
        canvas.rotate(45, width * 0.62f, height * 0.38f);
        // ascent is negative, so subtracting half of ascent plus descent lowers the baseline until
        // the text is centred vertically on the rotation pivot instead of sitting on it.
        canvas.drawText(text, width * 0.62f, height * 0.38f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        // Restoring undoes the rotation, so later drawing on this canvas is not turned.
        canvas.restore();
    }
}
