/*
 * Exposes two methods that JavaScript in a WebView page can call, and passes each message string
 * on to one registered listener. A call that arrives while no listener is set, or after the
 * listener was reset to null, is dropped without any effect.
 */
package io.virtualapp.js;

import android.webkit.JavascriptInterface;

public class JsBridge {
    private IShowPayEntranceDialogListener mShowPayEntranceDialogListener;

    @JavascriptInterface
    public void showPayEntranceDialog(String message) {
        if (mShowPayEntranceDialogListener != null) {
            mShowPayEntranceDialogListener.onShowPayEntranceDialog(message);
        }
    }

    @JavascriptInterface
    public void goPayAct(String message) {
        if (mShowPayEntranceDialogListener != null) {
            mShowPayEntranceDialogListener.onGoPayAct(message);
        }
    }

    public void setShowPayEntranceDialogListener(IShowPayEntranceDialogListener listener) {
        mShowPayEntranceDialogListener = listener;
    }


    public interface IShowPayEntranceDialogListener {
        void onShowPayEntranceDialog(String message);

        void onGoPayAct(String message);
    }

}
