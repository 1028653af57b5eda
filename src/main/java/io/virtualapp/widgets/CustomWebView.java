/*
 * WebView whose only change is that setOverScrollMode catches and prints any exception from the
 * platform code instead of passing it on to the caller.
 */
package io.virtualapp.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomWebView extends WebView {
    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * View's constructor calls setOverScrollMode, so a failure here would otherwise stop the view
     * from being created.
     */
    @Override
    public void setOverScrollMode(int mode) {
        try {
            super.setOverScrollMode(mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
