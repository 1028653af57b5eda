package app.api;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * Copies a text (a QQ number, an official account id) for the user to paste elsewhere.
 */
public final class ClipboardUtil {

    /**
     * Replaces the primary clip with text under the label "Label", as the app's other copy
     * buttons do. Returns false when there is nothing to copy (for example no service QQ known
     * yet) or no clipboard; the caller tells the user.
     */
    public static boolean copyToClipboard(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", text));
        return true;
    }
}
