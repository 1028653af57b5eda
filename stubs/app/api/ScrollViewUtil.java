// Stand-in for SmartRefreshLayout's scroll helper that ScrollChecker calls: which views scroll their own content.
package app.api;

import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.ScrollingView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

public final class ScrollViewUtil {
    public static boolean isScrollableView(View view) {
        return view instanceof AbsListView || view instanceof ScrollView || view instanceof ScrollingView
                || view instanceof WebView || view instanceof NestedScrollingChild;
    }
}
