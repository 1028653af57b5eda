package app.api;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Shows a content view as a drop-down popup under an anchor and dims the host activity while it is
 * open. showPopup sets the window alpha to 0.5, and the dismiss listener restores it to 1. The
 * popup is held in a static field so dismissPopup can close the latest one from elsewhere.
 */
public final class PopupHelper {
    /**
     * Holds only the most recently shown popup; showing a new one replaces the reference.
     */
    public static PopupWindow popupWindow;

    public static void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private static void resetWindowAlpha(Activity activity) {
        setWindowAlpha(activity, 1.0f);
    }

    public static void setWindowAlpha(Activity activity, float f) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = f;
        // Exact comparison with 1.0f: full opacity clears window flag 2, and any other value adds
        // it.
        if (f == 1.0f) {
            activity.getWindow().clearFlags(2);
        } else {
            activity.getWindow().addFlags(2);
        }
        activity.getWindow().setAttributes(attributes);
    }

    private static void showPopup(final Activity activity, View view, View view2) {
        // measure(0, 0) passes unspecified specs, so the popup takes the content's own preferred
        // width and height.
        view2.measure(0, 0);
        int measuredWidth = view2.getMeasuredWidth();
        int measuredHeight = view2.getMeasuredHeight();
        popupWindow = new PopupWindow(view2, measuredWidth, measuredHeight, true);
        // A transparent background together with the focusable, outside-touchable setup lets a tap
        // outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(view, 0, 0);
        setWindowAlpha(activity, 0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public final void onDismiss() {
                PopupHelper.setWindowAlpha(activity, 1.0f);
            }
        });
    }
}
