/*
 * A GridLayoutManager whose vertical scrolling can be switched off through the scrollEnabled flag,
 * which starts as true.
 */
package io.virtualapp.widgets;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class MyGridLayoutManager extends GridLayoutManager {
    private boolean scrollEnabled = true;  //滚动是否可用

    public MyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    private int[] dimensions = new int[2];

    private int spanCount;

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        // Only this constructor records the span count in the field; the other constructors leave
        // it at 0.
        this.spanCount = spanCount;
    }

    private void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }
    @Override
    public boolean canScrollVertically() {
        // Scrolling needs both the flag and the base class, so clearing the flag blocks vertical
        // scrolling even in a vertical grid, while horizontal scrolling stays with the base class.
        return scrollEnabled && super.canScrollVertically();
    }
}
