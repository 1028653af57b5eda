/*
 * Static builders that inflate a layout into a dialog, size its window and wire its buttons to
 * listeners or callbacks. Most builders follow one order: create the Dialog with a theme, drop the
 * title bar, set the inflated view as content, copy the window's current attributes, change only
 * width and height, show the dialog, then write the attributes back. Callers get the dialog
 * through DialogCallback, DialogViewAction, DialogAction or DialogInputCallback, and most buttons
 * leave dismissal to them. The two customer-service builders instead fill an AlertDialog with the
 * qq value from UserStore.
 */
package app.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import io.virtualapp.R;
import android.view.Gravity;

public final class DialogHelper {
    /**
     * Message dialog sized to its content with one ok view. The ok click does not dismiss; the
     * callback receives the dialog and must close it, and with a null callback the ok view does
     * nothing, leaving only the back key since outside touches are disabled.
     */
    public static void showTipDialog(Context context, String message, String okText, final DialogCallback dialogCallback) {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView, or
        // the framework throws.
        dialog.requestWindowFeature(1);
        View view = View.inflate(context, R.layout.dialog_tip1, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // Copying the window's current attributes keeps the theme's settings, so only the width
        // and height set next change.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        // -2 is WRAP_CONTENT on both sides, so the window takes the size of the dialog_tip1
        // layout.
        layoutParams.width = -2;
        layoutParams.height = -2;
        dialog.show();
        window.setAttributes(layoutParams);
        TextView msgView = (TextView) view.findViewById(R.id.tv_msg);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_tip);
        TextView okView = (TextView) view.findViewById(R.id.tv_ok);
        msgView.setText(message);
        okView.setText(okText);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View clicked) {
                if (dialogCallback != null) {
                    DialogCallback dialogCallback2 = dialogCallback;
                    checkBox.isChecked();
                    dialogCallback2.onDialog(dialog);
                }
            }
        });
    }

    /**
     * Shows dialog_pic_detail full width, lets the action fill the view, then forces the window to
     * the given size; width 600 and height 800 end with a 600 by 800 pixel window, while -1 or -2
     * mean MATCH_PARENT or WRAP_CONTENT.
     */
    public static void showSizedDialog(Activity activity, int width, int height, DialogViewAction dialogViewAction) {
        Dialog dialog = new Dialog(activity, R.style.DialogTheme);
        dialog.requestWindowFeature(1);
        View view = View.inflate(activity, R.layout.dialog_pic_detail, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = -1;
        layoutParams.height = -2;
        dialog.show();
        window.setAttributes(layoutParams);
        dialogViewAction.perform(view, dialog);
        // Attributes are read again from the live window, so anything perform changed is kept
        // apart from width and height.
        Window currentWindow = dialog.getWindow();
        WindowManager.LayoutParams attributes = currentWindow.getAttributes();
        attributes.height = height;
        attributes.width = width;
        currentWindow.setAttributes(attributes);
    }

    /**
     * String.valueOf turns a null qq into the text "null" in the label. Close dismisses; btn_ok
     * and copy_qq both copy qq and leave the dialog open.
     */
    public static void showCustomerServiceDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.NoBackGroundDialog).create();
        View view = View.inflate(context, R.layout.dialog_customer_service, null);
        String qq = UserStore.getInstance(context).getQq();
        ((TextView) view.findViewById(R.id.qqNum)).setText("企业客服QQ：".concat(String.valueOf(qq)));
        dialog.setView(view);
        view.findViewById(R.id.close).setOnClickListener(new AlertDialogDismissListener(dialog));
        view.findViewById(R.id.btn_ok).setOnClickListener(new CopyQqListener(context, qq));
        view.findViewById(R.id.copy_qq).setOnClickListener(new CopyQqTipListener(context, qq));
        dialog.show();
    }

    /**
     * Shows any caller-chosen layout full width with wrap-content height, then calls the action so
     * it can bind content and buttons; no gravity is set here.
     */
    public static void showCenteredDialog(Context context, int layoutId, DialogViewAction dialogViewAction) {
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.requestWindowFeature(1);
        View view = View.inflate(context, layoutId, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = -1;
        layoutParams.height = -2;
        dialog.show();
        window.setAttributes(layoutParams);
        dialogViewAction.perform(view, dialog);
    }

    /**
     * Like showTipDialog with a title and a Button; title and message ids come from
     * com.zalvotor.R, so dialog_tryout must contain them or setText throws on a null view. The
     * click hands over the dialog without dismissing it.
     */
    public static void showTryoutDialog(Context context, String title, String message, String buttonText, final DialogCallback dialogCallback) {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.requestWindowFeature(1);
        View view = View.inflate(context, R.layout.dialog_tryout, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = -2;
        layoutParams.height = -2;
        dialog.show();
        window.setAttributes(layoutParams);
        TextView titleView = (TextView) view.findViewById(com.zalvotor.R.id.title);
        TextView messageView = (TextView) view.findViewById(com.zalvotor.R.id.message);
        Button button = (Button) view.findViewById(R.id.ok);
        titleView.setText(title);
        messageView.setText(message);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View clicked) {
                if (dialogCallback != null) {
                    DialogCallback dialogCallback2 = dialogCallback;
                    Dialog dialog2 = dialog;
                    dialogCallback2.onDialog(dialog2);
                }
            }
        });
    }

    /**
     * Full-width, wrap-content window anchored at the bottom that outside touches cannot close;
     * the caller picks the theme and perform runs after sizing.
     */
    private static void showBottomDialog(Context context, int layoutId, DialogViewAction dialogViewAction, int themeId) {
        Dialog dialog = new Dialog(context, themeId);
        dialog.requestWindowFeature(1);
        View view = View.inflate(context, layoutId, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // The gravity is set before copyFrom so the copy carries it. If set after the copy,
        // setAttributes would restore the old gravity.
        window.setGravity(Gravity.BOTTOM);
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = -1;
        layoutParams.height = -2;
        dialog.show();
        window.setAttributes(layoutParams);
        dialogViewAction.perform(view, dialog);
    }

    /**
     * showBottomDialog is private and this is its only caller, so every bottom dialog here uses
     * dialog_update_head with DialogTheme.
     */
    private static void showUpdateHeadDialog(Context context, DialogViewAction dialogViewAction) {
        showBottomDialog(context, R.layout.dialog_update_head, dialogViewAction, R.style.DialogTheme);
    }

    /**
     * Ok goes to ConfirmDeleteListener, which runs a non-null action and never dismisses; cancel
     * only dismisses.
     */
    private static void showDeleteAppDialog(Context context, String title, String message, final DialogAction dialogAction) {
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.requestWindowFeature(1);
        View view = View.inflate(context, R.layout.dialog_delete_app, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = -2;
        layoutParams.height = -2;
        dialog.show();
        window.setAttributes(layoutParams);
        TextView titleView = (TextView) view.findViewById(com.zalvotor.R.id.title);
        TextView messageView = (TextView) view.findViewById(com.zalvotor.R.id.message);
        titleView.setText(title);
        messageView.setText(message);
        view.findViewById(R.id.ok).setOnClickListener(new ConfirmDeleteListener(dialogAction, dialog));
        view.findViewById(R.id.cancel).setOnClickListener(new CancelDeleteListener(dialog));
    }

    /**
     * The callback must be non-null since cancel and ok call it directly; ok passes trimmed text,
     * so "  Tom " arrives as "Tom" and all-space input as an empty string.
     */
    private static void showUpdateNicknameDialog(Context context, String title, String nickname, String hint, final DialogInputCallback dialogInputCallback) {
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.requestWindowFeature(1);
        View view = View.inflate(context, R.layout.dialog_update_nickname, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = -1;
        layoutParams.height = -2;
        dialog.show();
        window.setAttributes(layoutParams);
        TextView titleView = (TextView) view.findViewById(com.zalvotor.R.id.title);
        EditText editText = (EditText) view.findViewById(R.id.nickname);
        titleView.setText(title);
        editText.setText(nickname);
        editText.setHint(hint);
        view.findViewById(R.id.cancel).setOnClickListener(new CancelNicknameListener(dialogInputCallback, dialog));
        view.findViewById(R.id.ok).setOnClickListener(new SubmitNicknameListener(editText, dialogInputCallback, dialog));
        view.findViewById(R.id.deleteAll).setOnClickListener(new ClearNicknameListener(editText));
    }

    /**
     * Replaces the primary clip with text labelled "Label" and confirms with a short toast.
     */
    private static void copyToClipboard(Context context, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Label", text));
        Toast.makeText(context, "客服成功添加到剪切板", Toast.LENGTH_SHORT).show();
    }

    private static void dismissDialog(AlertDialog alertDialog) {
        alertDialog.dismiss();
    }

    private static void copyToClipboard2(Context context, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Label", text));
        Toast.makeText(context, "客服成功添加到剪切板", Toast.LENGTH_SHORT).show();
    }

    /**
     * Variant of showCustomerServiceDialog with its own layout and prefix and no btn_ok: close
     * dismisses and copy_qq copies qq.
     */
    private static void showDealCustomerServiceDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.NoBackGroundDialog).create();
        View view = View.inflate(context, R.layout.dialog_deal_customer_service, null);
        String qq = UserStore.getInstance(context).getQq();
        ((TextView) view.findViewById(R.id.qqNum)).setText("客服QQ：".concat(String.valueOf(qq)));
        dialog.setView(view);
        view.findViewById(R.id.close).setOnClickListener(new CustomerServiceDismissListener(dialog));
        view.findViewById(R.id.copy_qq).setOnClickListener(new CopyServiceQqListener(context, qq));
        dialog.show();
    }

    private static void dismissDialog2(AlertDialog alertDialog) {
        alertDialog.dismiss();
    }

    private static void copyToClipboard3(Context context, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Label", text));
        Toast.makeText(context, "客服成功添加到剪切板", Toast.LENGTH_SHORT).show();
    }
}
