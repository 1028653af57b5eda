/*
 * Click handler that copies the customer-service number from the presenter's view to the system
 * clipboard and toasts the outcome. It reads the activity and view fields of the
 * CustomerServicePresenter it was given, so both must be set before a click. When the clipboard
 * service is unavailable, nothing is copied and a failure toast shows.
 */
package app.api;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;
import android.content.Context;

final class ServiceNumberCopyListener implements View.OnClickListener {
    private final CustomerServicePresenter dialog;

    ServiceNumberCopyListener(CustomerServicePresenter dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        CustomerServicePresenter presenter = this.dialog;
        // 获取剪切板管理器
        ClipboardManager clipboard = (ClipboardManager)presenter.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // 复制文本到剪切板
            ClipData clip = ClipData.newPlainText("Label", presenter.view.getQqNumber());
            clipboard.setPrimaryClip(clip);
            // 提示用户已复制
            Toast.makeText(presenter.activity, "客服成功添加到剪切板", Toast.LENGTH_SHORT).show();
        } else {
            // 复制失败时提示用户
            Toast.makeText(presenter.activity, "复制号码失败", Toast.LENGTH_SHORT).show();
        }
    }
}
