/*
 * Click listener that copies the qqNumber string to the system clipboard as a plain-text clip
 * labelled "Label", replacing the current primary clip, and then confirms with a short toast.
 */
package app.api;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class CopyQqTipListener implements View.OnClickListener {
  private final Context context;

  private final String qqNumber;

  CopyQqTipListener(Context context, String qqNumber) {
    this.context = context;
    this.qqNumber = qqNumber;
  }

  @Override
  public final void onClick(View view) {
    Context context = this.context;
    String qqNumber = this.qqNumber;
    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    cmb.setPrimaryClip(ClipData.newPlainText("Label", qqNumber));
    // Nothing checks qqNumber first, so the toast appears even when the copied value is null or
    // empty.
    Toast.makeText(context, "客服成功添加到剪切板", Toast.LENGTH_SHORT).show();
  }
}
