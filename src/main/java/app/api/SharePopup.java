package app.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import io.virtualapp.R;

/**
 * Bottom share panel. The caller inflates dialog_share_pane_layout, builds popupWindow around it
 * and sets itemClickListener on the five platform items; a tap reports the platform's type code
 * to the ShareTypeListener and closes the panel.
 */
public final class SharePopup {
    private static final String TAG = SharePopup.class.getSimpleName();

    /** Type codes handed to ShareTypeListener. */
    public static final int TYPE_QQ = 1;
    public static final int TYPE_QZONE = 2;
    public static final int TYPE_WEIXIN = 3;
    public static final int TYPE_WEIXIN_CIRCLE = 4;
    public static final int TYPE_SINA = 5;

    /** Told which platform the user picked. */
    public interface ShareTypeListener {
        void onShareTypeSelected(int type);
    }

    /** The page that opened the panel, for the log. */
    private final String from;
    public final Context context;
    private final ShareTypeListener listener;
    public PopupWindow popupWindow;

    /**
     * Maps the tapped item to its type code; a view of any other id is ignored. The panel is
     * closed before the listener runs, so a share screen opened by the listener is not covered.
     */
    public final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int type;
            switch (v.getId()) {
                case R.id.ll_share_qq:
                    type = TYPE_QQ;
                    break;
                case R.id.ll_share_qq_zone:
                    type = TYPE_QZONE;
                    break;
                case R.id.ll_share_wechat:
                    type = TYPE_WEIXIN;
                    break;
                case R.id.ll_share_friend_cricle:
                    type = TYPE_WEIXIN_CIRCLE;
                    break;
                case R.id.ll_share_weibo:
                    type = TYPE_SINA;
                    break;
                default:
                    return;
            }
            Log.d(TAG, from + " share type " + type);
            dismiss();
            if (listener != null) {
                listener.onShareTypeSelected(type);
            }
        }
    };

    public SharePopup(String from, Activity activity, ShareTypeListener listener) {
        this.from = from;
        this.context = activity;
        this.listener = listener;
    }

    final void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
