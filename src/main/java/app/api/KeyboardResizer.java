package app.api;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

/** Resizes the content view of a window so it stays above the soft keyboard. */
public final class KeyboardResizer {

    /** Attaches a resizer to the given window */
    public static void attach(Window window) {
        // The instance is not stored; the layout listener registered in the constructor holds it
        // for as long as the view tree keeps that listener.
        new KeyboardResizer(window);
    }

    /** The view content of the layout */
    View contentView;
    /** Layout params of the view content */
    FrameLayout.LayoutParams contentLayoutParams;
    /** Max height of the layout */
    int contentHeight;
    /** Store the last visible height */
    int lastVisibleHeight;
    /** Status bar height, added to the resized height on KitKat and later */
    int statusBarOffset;
    /** Flag to know if its the first time the layout is created */
    boolean firstLayout = true;

    /** Private constructor, must be called from attach() */
    private KeyboardResizer(Window window) {
        // At this point, we don't know the height of the layout so wait for the first time the layout is showing (firstLayout)
        // That's the way we know the original height
        contentView = ((FrameLayout) window.findViewById(android.R.id.content)).getChildAt(0);

        // The callback only runs on a later layout pass, so contentLayoutParams and
        // statusBarOffset, assigned below, are set before it reads them.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Retrieve the max height of the layout
                if (firstLayout) {
                    // Only the first measured height is kept and restored whenever the keyboard is
                    // judged hidden, so the keyboard must be closed at first layout.
                    contentHeight = contentView.getHeight();
                    firstLayout = false;
                }

                // Get the current visible height
                Rect r = new Rect();
                contentView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.bottom - r.top;
                // If the height has changed, resize the content view to match that new size
                if (visibleHeight != lastVisibleHeight) {
                    // Height of layout without keyboard
                    int rootViewHeight = contentView.getRootView().getHeight();
                    // A difference of more than a quarter of the root height means the keyboard is shown
                    int heightDifference = rootViewHeight - visibleHeight;
                    // Example: root 1920, visible 1000, difference 920 > 480, so the height
                    // becomes 1000, plus statusBarOffset on KitKat and later.
                    if (heightDifference > (rootViewHeight / 4)) {
                        // Keyboard is probably visible
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            // KitKat and later: set the changed height + statusBar height
                            contentLayoutParams.height = rootViewHeight - heightDifference + statusBarOffset;
                        } else {
                            // Pre-KitKat: the changed height alone
                            contentLayoutParams.height = rootViewHeight - heightDifference;
                        }
                    } else {
                        // Keyboard is probably hidden
                        contentLayoutParams.height = contentHeight;
                    }
                    // Changing the height field in place does not trigger a layout by itself.
                    contentView.requestLayout();
                    // Recorded after resizing, so the layout pass requested above sees an
                    // unchanged visible height and does nothing, which avoids a resize loop.
                    lastVisibleHeight = visibleHeight;
                }
            }
        });

        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();

        statusBarOffset = ScreenUtils.getStatusBarHeight(window.getContext());
    }

    /** Resizes the content view when the visible height has changed */
    private void resizeContent() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom - r.top;
        // Same rule as the layout listener; keep both in step. Before the first layout
        // contentHeight is 0, so the hidden-keyboard branch would set height 0.
        if (visibleHeight != lastVisibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDifference = rootViewHeight - visibleHeight;
            if (heightDifference > (rootViewHeight / 4)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    contentLayoutParams.height = rootViewHeight - heightDifference + statusBarOffset;
                } else {
                    contentLayoutParams.height = rootViewHeight - heightDifference;
                }
            } else {
                contentLayoutParams.height = contentHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    /** Height of the visible display frame of the content view */
    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
