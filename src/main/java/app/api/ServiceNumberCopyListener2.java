/*
 * Copies the customer-service number from the presenter's view to the clipboard as plain text
 * labelled "Label". The outcome is shown as a toast on the presenter's activity, and a missing
 * clipboard service gives the failure message without copying anything.
 */
package app.api;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;
import android.content.Context;

final class ServiceNumberCopyListener2 implements View.OnClickListener {
    private final CustomerServicePresenter dialog;

    ServiceNumberCopyListener2(CustomerServicePresenter dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        CustomerServicePresenter presenter = this.dialog;
        Object service = presenter.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipboardManager clipboard = (ClipboardManager)service;
        // getSystemService can return null, so the cast result is checked before use.
        if(clipboard == null) {
            Toast.makeText(presenter.activity, "复制号码失败", Toast.LENGTH_SHORT).show();
        } else {
            ClipData clip = ClipData.newPlainText("Label", presenter.view.getQqNumber());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(presenter.activity, "客服成功添加到剪切板", Toast.LENGTH_SHORT).show();
        }
    }
}
