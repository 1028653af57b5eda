/*
 * Click listener that puts the qqNumber string on the system clipboard as a plain-text clip
 * labelled "Label", replacing the current primary clip, then shows a short confirmation toast.
 */
package app.api;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class CopyQqListener implements View.OnClickListener {
  private final Context context;

  private final String qqNumber;

  CopyQqListener(Context context, String qqNumber) {
    this.context = context;
    this.qqNumber = qqNumber;
  }

  @Override
  public final void onClick(View view) {
    Context context = this.context;
    String qqNumber = this.qqNumber;
    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    cmb.setPrimaryClip(ClipData.newPlainText("Label", qqNumber));
    // The toast appears whatever qqNumber holds, even null or empty, because nothing checks the
    // value first.
    Toast.makeText(context, "客服成功添加到剪切板", Toast.LENGTH_SHORT).show();
  }
}
