/*
 * ExpandableListView that measures itself tall enough to show all its rows. This lets it sit
 * inside a scrolling parent without scrolling on its own.
 */
package io.virtualapp.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class AutoHeightExpandableListView extends ExpandableListView {

    public AutoHeightExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoHeightExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHeightExpandableListView(Context context) {
        super(context);
    }

    // 重写onMeasure
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，显示全部条目
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Only the height spec is replaced; the width spec is the parent's. A shift by two keeps
        // the size inside the 30 bits a MeasureSpec has for size, because the top two bits hold
        // the mode.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
