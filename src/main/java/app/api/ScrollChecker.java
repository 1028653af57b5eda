/*
 * Decides whether the content under a touch can still scroll. canScrollUp and canScrollDown test a
 * single view, using canScrollVertically from API 14 and list positions or scrollY before that.
 * canScrollUpAtPoint and canScrollAtPoint recurse from a view into the visible child under the
 * touch point. They rely on isPointInChild to find that child and the offset into its coordinates,
 * and undo the offset afterwards so the caller's PointF is unchanged.
 */
package app.api;

import android.graphics.PointF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

public final class ScrollChecker {
    /**
     * 判断View是否可以向上（相对于手指操作方向）滚动
     * @param content 滚动View
     * @return true:可以向上滚动
     */
    public static boolean canScrollUp(@NonNull View content) {
        // Before API 14, a list can scroll up when its first visible item is past position 0 or
        // its first child's top is above the top padding. An empty list returns false, and any
        // other view tests scrollY > 0.
        if (Build.VERSION.SDK_INT < 14) { if (content instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) content; final ViewGroup viewGroup = (ViewGroup) content;
                return viewGroup.getChildCount() > 0 && (absListView.getFirstVisiblePosition() > 0 || viewGroup.getChildAt(0).getTop() < content.getPaddingTop());
            } else { return content.getScrollY() > 0; } } else { return content.canScrollVertically(-1); }
    }

    /**
     * 判断触摸指定位置的View是否不能向上（相对于手指操作方向）滚动
     * @param touchView 滚动View
     * @param touchPoint 触摸点坐标，可为null
     * @return true:触摸点处的View不能向上滚动
     */
    public static boolean canScrollUpAtPoint(@NonNull View touchView, PointF touchPoint) {
        final boolean canScrollUp = canScrollUp(touchView);
        // A visible view that can scroll up answers false at once. An invisible view, or one that
        // cannot scroll, is looked through to its children.
        if (canScrollUp && touchView.getVisibility() == View.VISIBLE) { return false; }
        // With no touch point, a view that is not a group, or no child under the point, the result
        // is true.
        if (touchView instanceof ViewGroup && touchPoint != null) {
            ViewGroup viewGroup = (ViewGroup) touchView; int childCount = viewGroup.getChildCount(); PointF nextTouchPoint = new PointF();
            // Children are checked from the highest index down, and the first one containing the
            // point decides the result.
            for (int i = childCount; i > 0; i--) { View child = viewGroup.getChildAt(i - 1);
                if (isPointInChild(viewGroup, child, touchPoint.x, touchPoint.y, nextTouchPoint)) {
                    // The point is moved into the child's coordinates for the recursive call and
                    // moved back before returning.
                    touchPoint.offset(nextTouchPoint.x, nextTouchPoint.y);
                    boolean childResult = canScrollUpAtPoint(child, touchPoint);
                    touchPoint.offset(-nextTouchPoint.x, -nextTouchPoint.y);
                    return childResult;
                }
            }
        } return true;
    }

    /**
     * 判断触摸指定位置的View是否可以滚动
     * @param touchView 滚动View
     * @param touchPoint 触摸点坐标，可为null
     * @return false:触摸点处的View可以向下滚动
     */
    public static boolean canScrollAtPoint(@NonNull View touchView, PointF touchPoint, boolean overScroll) {
        // Mirrors canScrollUpAtPoint for the downward direction with three differences. Children
        // are searched from index 0 upward, and views that ScrollViewUtil reports as scrollable
        // are not descended into. With no hit, the result is overScroll or whether the view can
        // scroll up.
        final boolean canScrollDown = canScrollDown(touchView);
        if (canScrollDown && touchView.getVisibility() == View.VISIBLE) { return false; }
        if (touchView instanceof ViewGroup && touchPoint != null
                && !ScrollViewUtil.isScrollableView(touchView)) { ViewGroup viewGroup = (ViewGroup) touchView; int childCount = viewGroup.getChildCount(); PointF nextTouchPoint = new PointF();
            for (int i = 0; i < childCount; i++) { View child = viewGroup.getChildAt(i);
                if (isPointInChild(viewGroup, child, touchPoint.x, touchPoint.y, nextTouchPoint)) {
                    touchPoint.offset(nextTouchPoint.x, nextTouchPoint.y);
                    boolean childResult = canScrollAtPoint(child, touchPoint, overScroll);
                    touchPoint.offset(-nextTouchPoint.x, -nextTouchPoint.y);
                    return childResult;
                }
            }
        } return overScroll || canScrollUp(touchView);
    }

    /**
     * 检测该点是否在子View上
     * @return 如果该点在子View上，那么isPointInChild为true
     */
    public static boolean isPointInChild(@NonNull View parent, @NonNull View child, float touchX, float touchY, PointF nextTouchPoint) {
        // An invisible or gone child never matches, and nextTouchPoint is then left untouched.
        boolean isPointInChild = child.getVisibility() == View.VISIBLE;
        if (isPointInChild) {
            float[] touchPoint = new float[] { touchX, touchY };
            // Take a touch at (50, 120) in a parent scrolled by (0, 40), with a child at left 10
            // and top 100. The child-local point is (40, 60).
            touchPoint[0] += (float) (parent.getScrollX() - child.getLeft());
            touchPoint[1] += (float) (parent.getScrollY() - child.getTop());
            // Bounds are half-open: 0 is inside, and the width and height are outside.
            isPointInChild = touchPoint[0] >= 0 && touchPoint[1] >= 0 && touchPoint[0] < (float) (child.getWidth())
                    && touchPoint[1] < (float) child.getHeight();
            // nextTouchPoint receives the offset to add, not the local point; the example above
            // gives (-10, -60).
            if (isPointInChild) { nextTouchPoint.set(touchPoint[0] - touchX, touchPoint[1] - touchY); }
        }
        return isPointInChild;
    }

    /**
     * 判断View是否可以向下（相对于手指操作方向）滚动
     * @param content 滚动View
     * @return true:可以向下滚动
     */
    public static boolean canScrollDown(@NonNull View content) {
        // Before API 14, a list can scroll down when its last visible item is not the adapter's
        // last, or when its last child's bottom is below the bottom padding. An empty list returns
        // false, and any other view tests scrollY < 0.
        if (Build.VERSION.SDK_INT < 14) { if (content instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) content; final ViewGroup viewGroup = (ViewGroup) content; int childCount = viewGroup.getChildCount();
                return childCount > 0 && (absListView.getLastVisiblePosition() < absListView.getCount() - 1 || viewGroup.getChildAt(childCount - 1).getBottom() > content.getHeight() - content.getPaddingBottom());
            } else { return content.getScrollY() < 0; } } else { return content.canScrollVertically(1); }
    }
}
