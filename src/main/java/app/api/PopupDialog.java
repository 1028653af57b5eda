package app.api;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import io.virtualapp.R;

/**
 * A PopupWindow over an activity, set up step by step through the static setters on the dialog a
 * Builder makes; the caller then shows popupWindow where it wants.
 */
public final class PopupDialog {
    public PopupWindow popupWindow;
    private PopupDialog(Activity activity) {
        popupWindow = new PopupWindow(activity);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static void setContentView(PopupDialog dialog, View contentView) {
        dialog.popupWindow.setContentView(contentView);
    }

    public static void setWidth(PopupDialog dialog, int width) {
        dialog.popupWindow.setWidth(width);
    }

    public static void setFocusable(PopupDialog dialog) {
        dialog.popupWindow.setFocusable(true);
    }

    /**
     * A touch outside closes the popup; that needs a background drawable.
     */
    public static void setOutsideTouchable(PopupDialog dialog) {
        dialog.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialog.popupWindow.setOutsideTouchable(true);
    }

    public static void setAnimationStyle(PopupDialog dialog) {
        dialog.popupWindow.setAnimationStyle(R.style.myAnimationstyle);
    }

    public static final class Builder {
        public final PopupDialog dialog;

        public Builder(Activity activity) {
            dialog = new PopupDialog(activity);
        }
    }
}
