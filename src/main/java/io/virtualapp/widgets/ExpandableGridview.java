package io.virtualapp.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView as tall as all its rows, so it can sit inside a scrolling list (the child row of an
 * ExpandableListView) without scrolling itself.
 */
public class ExpandableGridview extends GridView {

    public ExpandableGridview(Context context) {
        super(context);
    }

    public ExpandableGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
