package app.api;

import android.app.Activity;
import android.content.DialogInterface;

public final class ProgressDialogHelper {
  /**
   * One dialog shared by every caller, reused for the same activity until dismissProgress clears it.
   */
  private static LoadingDialog progressDialog = null;
  private static Activity progressActivity = null;

  public static void showProgress(final Activity activity, String message) {
    try {
      // message is used only on creation; later calls show the existing dialog with its old text.
      if (progressDialog != null && progressActivity != activity) {
        progressDialog.dismiss();
        progressDialog = null;
      }
      if (progressDialog == null) {
        progressActivity = activity;
        progressDialog = LoadingDialog.showWithMessage(activity, message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        // A finishing activity skips show(), but the dialog is kept, so the next call from the same activity shows it.
        if (!activity.isFinishing()) {
          progressDialog.show();
        }
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

          @Override
          public void onCancel(DialogInterface dialog) {
          }
        });
      } else if(!progressDialog.isShowing() && !activity.isFinishing()){
        // 恢复对话框
        progressDialog.show();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void dismissProgress() {

    if(progressDialog != null){
      progressDialog.dismiss();
      progressDialog.cancel();
      // Cleared so the next showProgress creates a new dialog.
      progressDialog = null;
      progressActivity = null;
    }
  }
}
