/*
 * Click listener that replaces the system clipboard's primary clip with a plain-text clip labelled
 * "Label" holding qqNumber, then shows a short confirmation toast.
 */
package app.api;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

public final class CopyServiceQqListener implements View.OnClickListener {

    private final Context context;
    private final String qqNumber;

    public CopyServiceQqListener(Context context, String qqNumber) {
        this.context = context;
        this.qqNumber = qqNumber;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Context context = this.context;
        String qqNumber = this.qqNumber;
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Label", qqNumber));
        // The toast appears whether or not qqNumber holds anything, so a null or empty value is
        // still reported as copied.
        Toast.makeText(context, "客服成功添加到剪切板", Toast.LENGTH_SHORT).show();
    }
}
