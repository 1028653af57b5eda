/*
 * Draws a divider drawable from the theme between the visible items of a RecyclerView and reserves
 * space for it. The constructor reads the drawable and sets the orientation to 1, so onDraw takes
 * the horizontal-line path. getItemOffsets reserves matching space under each item, and the draw
 * methods paint into that space after each child.
 */
package app.api;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class DividerItemDecoration3 extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL_ORIENTATION = 0;
    public static final int VERTICAL_ORIENTATION = 1;
    /**
     * One theme attribute, read as a drawable at index 0 of the styled attributes in the
     * constructor.
     */
    public static final int[] ATTRS = new int[]{16843284};
    private Context context;
    private Drawable divider;
    private int orientation;

    public DividerItemDecoration3(Context context) {
        this.context = context;
        TypedArray mStyledAttributes = context.obtainStyledAttributes(ATTRS);
        this.divider = mStyledAttributes.getDrawable(0);
        mStyledAttributes.recycle();
        this.setOrientation(VERTICAL_ORIENTATION);
    }

    private void setOrientation(int orientation) {
        if (orientation != 0 && orientation != 1) {
            throw new IllegalArgumentException("invalid orientation");
        } else {
            this.orientation = orientation;
        }
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (this.orientation == 0) {
            this.drawVerticalDividers(c, parent);
        } else {
            this.drawHorizontalDividers(c, parent);
        }

    }

    /**
     * Despite its name, this runs for orientation 0: it paints a vertical strip to the right of
     * each child, from the parent's top padding down to its height minus the bottom padding.
     */
    private void drawVerticalDividers(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();

        // The loop stops at childCount - 1, so the last visible child gets no divider, and zero or
        // one child draws nothing.
        for (int i = 0; i < childCount - 1; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + params.rightMargin;
            int right = left + this.divider.getIntrinsicWidth();
            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(c);
        }

    }

    private void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount - 1; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child with bottom 200, bottomMargin 8 and a divider 2 pixels high gives
            // bounds from 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + this.divider.getIntrinsicHeight();
            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(c);
        }

    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (this.orientation == 1) {
            // Every item, including the last, gets bottom space equal to the divider height, even
            // though onDraw skips the last item.
            outRect.set(0, 0, 0, this.divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, this.divider.getIntrinsicWidth(), 0);
        }

    }
}
