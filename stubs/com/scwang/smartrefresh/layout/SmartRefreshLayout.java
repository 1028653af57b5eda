// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.SmartRefreshLayout, not served), under the
// obfuscated member names the app calls: a plain container of the list. a(...) sets the pull-to-refresh and
// load-more listeners; g() and h() end a refresh and a load-more. It has no pull gesture; autoRefresh and
// autoLoadMore run the listeners as the gestures would.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.api.ResetListener;
import app.api.SpinnerStyle;
import app.api.StartListener;

public class SmartRefreshLayout extends FrameLayout {
    private ResetListener refreshListener;
    private StartListener loadMoreListener;
    private boolean refreshing;
    private boolean loading;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** setOnRefreshListener */
    public SmartRefreshLayout a(ResetListener listener) {
        this.refreshListener = listener;
        return this;
    }

    /** setOnLoadMoreListener */
    public SmartRefreshLayout a(StartListener listener) {
        this.loadMoreListener = listener;
        return this;
    }

    /** finishRefresh */
    public SmartRefreshLayout g() {
        refreshing = false;
        return this;
    }

    /** finishLoadMore */
    public SmartRefreshLayout h() {
        loading = false;
        return this;
    }

    /** What pulling the list down does. */
    public boolean autoRefresh() {
        if (refreshing || refreshListener == null) {
            return false;
        }
        refreshing = true;
        refreshListener.onReset();
        return true;
    }

    /** What pulling the list up past its end does. */
    public boolean autoLoadMore() {
        if (loading || loadMoreListener == null) {
            return false;
        }
        loading = true;
        loadMoreListener.onStart();
        return true;
    }

    /** A child's layout params: a is its background colour (backgroundColor), spinnerStyle how it moves. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int a;
        public SpinnerStyle spinnerStyle;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
