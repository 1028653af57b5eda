/*
 * Shows a tooltip built by TooltipBuilder. show builds the bubble view, measures it against the
 * activity's decor view, places it above or below the anchor and opens it in a PopupWindow. The
 * bubble paints its own rounded body and triangle arrow in onDraw. The window field is both the
 * open popup and the guard against a second show; the dismiss listener clears it, so the same
 * tooltip can be shown again after closing. The builder's listener hears onShow after opening and
 * onDismiss on every close.
 */
package app.api;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A tooltip from TooltipBuilder: a PopupWindow holding a bubble drawn in the style's colour, with
 * the style's page inside and an arrow pointing at the anchor. A tap on the bubble closes it, or
 * goes to the builder's DismissDelegate when that is enabled.
 */
public class TooltipPopup {
    /**
     * When false, touches outside the bubble and the back key leave it up.
     */
    public boolean cancelable;
    private final TooltipBuilder builder;
    /**
     * Non-null only while the popup is up.
     */
    private PopupWindow window;

    TooltipPopup(TooltipBuilder builder) {
        this.builder = builder;
        this.cancelable = builder.config.cancelable;
    }

    public void show(Activity activity) {
        // A tooltip already up is left alone, and a finishing activity gets none.
        if (window != null || activity.isFinishing()) {
            return;
        }
        final TooltipBuilder.Config config = builder.config;
        final float density = activity.getResources().getDisplayMetrics().density;
        DefaultTooltipStyle style = builder.style != null ? builder.style : new DefaultTooltipStyle();
        final boolean above = config.alignTop;
        // In pixels: a style arrowSize of 6 at density 2 gives 12. Zero without an arrow, so no
        // band is reserved and no triangle is drawn.
        final int arrowSize = config.arrow ? (int) (style.arrowSize * density) : 0;
        final float corner = style.cornerRadius * density;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(style.color);
        // Where the arrow meets the bubble, in the bubble's coordinates; set once it is placed.
        final int[] arrowX = new int[1];

        FrameLayout bubble = new FrameLayout(activity) {
            private final Path arrowPath = new Path();

            @Override
            protected void onDraw(Canvas canvas) {
                // The rounded body leaves an arrowSize band on the side facing the anchor: at the
                // bottom when the bubble sits above it, at the top otherwise.
                float top = above ? 0 : arrowSize;
                float bottom = getHeight() - (above ? arrowSize : 0);
                canvas.drawRoundRect(new RectF(0, top, getWidth(), bottom), corner, corner, paint);
                if (arrowSize > 0) {
                    // Keeps the triangle clear of the rounded corners: with width 200, corner 16
                    // and arrowSize 12, x stays within 28..172, so an arrowX of 5 draws at 28.
                    float x = Math.max(corner + arrowSize, Math.min(arrowX[0], getWidth() - corner - arrowSize));
                    float base = above ? bottom : top;
                    float tip = above ? getHeight() : 0;
                    arrowPath.reset();
                    arrowPath.moveTo(x - arrowSize, base);
                    arrowPath.lineTo(x, tip);
                    arrowPath.lineTo(x + arrowSize, base);
                    arrowPath.close();
                    canvas.drawPath(arrowPath, paint);
                }
            }
        };
        // Without this a FrameLayout skips onDraw and the bubble would not be painted.
        bubble.setWillNotDraw(false);
        int padding = (int) (8 * density);
        // The extra arrowSize on the arrow's side keeps the page content off the triangle.
        bubble.setPadding(padding, padding + (above ? 0 : arrowSize), padding, padding + (above ? arrowSize : 0));
        GuidePage page = style.createPage(this);
        if (page != null) {
            bubble.addView(page.getView(LayoutInflater.from(activity)));
        }
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.delegateEnabled && builder.delegate != null) {
                    builder.delegate.dismiss();
                } else {
                    dismiss();
                }
            }
        });

        View root = activity.getWindow().getDecorView();
        // Measuring first gives the exact size the PopupWindow is created with and that the
        // placement below needs.
        bubble.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.AT_MOST));
        int width = bubble.getMeasuredWidth();
        int height = bubble.getMeasuredHeight();
        int[] anchorAt = new int[2];
        int[] targetAt = new int[2];
        View target = config.focusView != null ? config.focusView : config.anchor;
        config.anchor.getLocationOnScreen(anchorAt);
        target.getLocationOnScreen(targetAt);
        int targetCenterX = targetAt[0] + target.getWidth() / 2;

        int x = anchorAt[0];
        if (style.centeredInWindow()) {
            x = (root.getWidth() - width) / 2;
        } else if (config.centerHorizontal) {
            x = targetCenterX - width / 2;
        }
        // Keeps the bubble inside the screen width: root 1080, width 400, x 900 gives 680.
        x = Math.max(0, Math.min(x, root.getWidth() - width));
        // Above: the bubble's bottom edge sits offset pixels over the anchor's top. Below: its top
        // edge sits offset pixels under the anchor's bottom.
        int y = above ? anchorAt[1] - config.offset - height
                : anchorAt[1] + config.anchor.getHeight() + config.offset;
        if (page != null) {
            x += (int) (page.getXOffset() * density);
            y += (int) (page.getYOffset() * density);
        }
        // Taken after x is final so the arrow points at the target's centre: centre 540 with x 340
        // gives 200.
        arrowX[0] = targetCenterX - x;

        window = new PopupWindow(bubble, width, height);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(cancelable);
        // Focus lets the back key close the popup; together with outside touches it follows
        // cancelable.
        window.setFocusable(cancelable);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Cleared here so every way of closing lets show run again.
                window = null;
                if (builder.listener != null) {
                    builder.listener.onDismiss();
                }
            }
        });
        window.showAtLocation(config.anchor, Gravity.NO_GRAVITY, x, y);
        if (builder.listener != null) {
            builder.listener.onShow();
        }
    }

    public void dismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}
