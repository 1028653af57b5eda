/*
 * Places an inflated tip view in a FrameLayout layer relative to a highlight rectangle given in
 * that layer's coordinates. addTo does all the work in a fixed order. First it inflates the view
 * and passes it to onViewReady. Next adjustPosition may rewrite a per-call copy of gravity and
 * offset. Then the view is measured and given left/top margins.
 */
package app.api;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A tip layout placed beside a highlight: layoutRes goes on the gravity side of the highlight at
 * offset pixels from its edge (negative overlaps it), centred along that side and kept on screen
 * sideways. Subclasses shift it in adjustPosition and bind its views in onViewReady.
 */
public class GuideLayout implements GuideViewCallback {
    final int layoutRes;
    final int gravity;
    final int offset;

    public GuideLayout(int layoutRes, int gravity, int offset) {
        this.layoutRes = layoutRes;
        this.gravity = gravity;
        this.offset = offset;
    }

    public void adjustPosition(Params params) {
    }

    @Override
    public void onViewReady(View view, Guide guide) {
    }

    /**
     * The layer must already be laid out: its width and height both cap the measurement and bound
     * the clamp below, so a zero-size layer measures the view at most 0 by 0.
     */
    void addTo(FrameLayout layer, RectF highlight, Guide guide) {
        // Passing the layer as parent lets the XML root's layout attributes resolve, while false
        // keeps the view detached until addView at the end.
        View view = LayoutInflater.from(layer.getContext()).inflate(layoutRes, layer, false);
        onViewReady(view, guide);
        // A fresh Params per call means adjustPosition changes this placement only, never the
        // fields, so repeated addTo calls start from the same values.
        Params params = new Params(gravity, offset);
        adjustPosition(params);

        view.measure(View.MeasureSpec.makeMeasureSpec(layer.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(layer.getHeight(), View.MeasureSpec.AT_MOST));
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        // The default centres the view on the highlight. For example, a highlight spanning x
        // 100..200 and a 60-wide view give left 120. The switch then replaces one axis only.
        int left = (int) highlight.centerX() - width / 2;
        int top = (int) highlight.centerY() - height / 2;
        switch (params.gravity) {
            case Gravity.TOP:
                // For example, highlight top 300, offset 10 and height 80 give top 210, so the
                // view's bottom edge sits 10 pixels above the highlight.
                top = (int) highlight.top - params.offset - height;
                break;
            case Gravity.BOTTOM:
                top = (int) highlight.bottom + params.offset;
                break;
            case Gravity.LEFT:
                left = (int) highlight.left - params.offset - width;
                break;
            case Gravity.RIGHT:
                left = (int) highlight.right + params.offset;
                break;
            // Any other value, including combined flags such as TOP|LEFT, leaves the view centred
            // over the highlight.
            default:
                break;
        }
        // Only TOP and BOTTOM are clamped, horizontally. For example, layer width 720, view width
        // 200 and left 600 give 520. A view wider than the layer gets 0. LEFT and RIGHT placements
        // are not clamped.
        if (params.gravity == Gravity.TOP || params.gravity == Gravity.BOTTOM) {
            left = Math.max(0, Math.min(left, layer.getWidth() - width));
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        layer.addView(view, layoutParams);
    }
}
