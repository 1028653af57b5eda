/*
 * Drives a customer-service screen through the ServiceContract.View it is built with. The
 * constructor registers with the view and takes a shared UploadApi from ApiManager. The bind
 * methods attach handlers that open the gallery, the VIP page or a service dialog. A picked photo
 * flows through handlePhotoResult, which re-encodes it to a file under external storage, reads the
 * bytes back and uploads them with the stored token, reporting progress and outcome to the view.
 * checkPraiseStatus fetches an evaluation result for the same token and hands it to the view, and
 * the clipboard helpers copy the QQ number the view supplies.
 */
package app.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.chrisbanes.photoview.PhotoView;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import com.tangxiaolv.telegramgallery.GalleryConfig;

import io.virtualapp.R;
import io.virtualapp.home.VipOpenActivity;
import io.virtualapp.home.WebActivity;
import io.virtualapp.home.net.bean.PraiseResultInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.RequestBody;
import okhttp3.MediaType;

public class CustomerServicePresenter implements ServiceContract.Presenter {
    private static final String TAG = CustomerServicePresenter.class.getSimpleName();
    Activity activity;
    UploadApi api;
    /**
     * Read once per instance; handlePhotoResult writes its working file directly under this
     * directory.
     */
    final String storagePath = Environment.getExternalStorageDirectory().getPath();
    ServiceContract.View view;
    UserStore userStore;

    /**
     * Only asks the view to show its empty state; nothing is loaded here.
     */
    public void run() {
        this.view.showEmptyView();
    }

    /**
     * Uses only the first path in the "PHOTOS" extra; the upload itself runs through a callback,
     * so this method returns before the view hears the outcome.
     */
    public void handlePhotoResult(Intent data) {
        List pickPhotos = (List) data.getSerializableExtra("PHOTOS");
        Bitmap photoBitmap = BitmapFactory.decodeFile((String) pickPhotos.get(0));
        try {
            // Fixed working path, so each pick overwrites the last file; compressToFile re-decodes
            // what saveBitmap wrote, so the two calls must stay in this order.
            String path = this.storagePath + "/name";
            ImageEncoder.saveBitmap(photoBitmap, new File(path));
            ImageEncoder.compressToFile(BitmapFactory.decodeFile(path), new File(path));
            photoBitmap = BitmapFactory.decodeFile(path);
            // The uploaded bytes are those of the compressed file on disk, not of the originally
            // picked image.
            byte[] picBytes = IoUtils2.readFileBytes(new File(path));
            Map<String, Object> params = new HashMap<>();
            RequestBody filebody = RequestBody.create(MediaType.parse("multipart/form-data"), picBytes);
            // The token parameter is added only when a non-empty token is stored; otherwise the
            // request carries no token.
            if (!TextUtils.isEmpty(this.userStore.getToken())) {
                params.put("token", this.userStore.getToken());
            }
            view.showUploadProgress();
            EvaluationUploader.getInstance(activity).uploadPicture(params, filebody, new UploadCallback() {
                public void onSuccess() {
                    view.hideUploadProgress();
                    view.refreshPicture();
                }

                public void onError(String message) {
                    view.hideUploadProgress();
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            });
            // Recycling right after the upload starts is fine because the request body was built
            // from the byte array, not from this bitmap.
            ImageEncoder.recycle(photoBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "图片上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fits the drawable into 4/5 of the screen each way while keeping its aspect ratio, then shows
     * it in a zoomable PhotoView dialog that closes on a tap. Intrinsic width and height must be
     * positive, since both are used as divisors.
     */
    public void showPreview(Drawable d) {
        int imageWidth = d.getIntrinsicWidth();
        int imageHeight = d.getIntrinsicHeight();
        int width = (ScreenUtils2.getScreenWidth(this.activity) * 4) / 5;
        int height = (ScreenUtils2.getScreenHeight(this.activity) * 4) / 5;
        // Tries the full allowed width first and falls back to the full allowed height when the
        // scaled height would not fit. Example: a 1080x1920 screen gives an 864x1536 box. A
        // 1000x500 image gets height 864*500/1000 = 432, which fits. A 500x2000 image would need
        // 3456 rows, so its width becomes 1536*500/2000 = 384.
        if ((width * imageHeight) / imageWidth > height) {
            width = (height * imageWidth) / imageHeight;
        } else {
            height = (width * imageHeight) / imageWidth;
        }
        // Final copies so the anonymous action below can capture the computed size.
        final int height1 = height;
        final int width1 = width;
        DialogHelper.showSizedDialog(this.activity, width, height1, new DialogViewAction() {
            public void perform(View view, Dialog dialog) {
                PhotoView photoView = (PhotoView) view.findViewById(R.id.photo_view);
                // The cast assumes photo_view sits in a LinearLayout; any other parent makes it
                // throw.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) photoView.getLayoutParams();
                params.height = height1;
                params.width = width1;
                photoView.setLayoutParams(params);
                photoView.setImageDrawable(d);
                photoView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    public void bindGoldButton(View anchor) {
        ((TextView) anchor.findViewById(R.id.goGold)).setOnClickListener(new GoldClickListener());
    }

    public void stop() {
    }

    /**
     * Wires the re-upload button and the QQ text found inside anchor. A tap on the text opens the
     * service dialog; a long press copies the number straight to the clipboard.
     */
    public void bindServiceButton(View anchor) {
        TextView reUploadBtn = (TextView) anchor.findViewById(R.id.reUploadPic);
        TextView qqView = (TextView) anchor.findViewById(R.id.qq);
        reUploadBtn.setOnClickListener(new ReUploadClickListener());
        String contentStr = "如有疑问可联系QQ客服进行反馈";
        SpannableString span = new SpannableString(contentStr);
        // Styles characters 5 to 10 of the 15-character message in orange with an underline:
        // indexOf gives 5, and length minus 4 gives the exclusive end 11. Flag 33 is
        // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The span's onClick is empty, so taps reach the view's
        // own click listener.
        span.setSpan(new ClickableSpan() {
            public void onClick(View widget) {
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(CustomerServicePresenter.this.activity.getResources().getColor(R.color.orange));
                ds.setUnderlineText(true);
            }
        }, contentStr.indexOf("联"), span.length() - 4, 33);
        qqView.setText(span);
        // Returning true consumes the long press, so the click listener set below does not also
        // fire.
        qqView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) CustomerServicePresenter.this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", CustomerServicePresenter.this.view.getQqNumber());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(CustomerServicePresenter.this.activity, "客服成功添加到剪切板", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        // Each tap builds a fresh dialog bound to this presenter and this anchor.
        qqView.setOnClickListener(new ServiceDialogClickListener(this, anchor));
    }

    final class ReUploadClickListener implements View.OnClickListener {
        ReUploadClickListener() {
        }

        /**
         * Fills a GalleryConfig builder and launches GalleryActivity from the presenter's activity
         * with request code 293.
         */
        public void onClick(View v) {
            GalleryConfig.a builder = new GalleryConfig.a();
            builder.d = 1;
            builder.c = true;
            builder.b = "this is pick hint";
            String[] stringArray = new String[1];
            stringArray[0] = "image/*";
            builder.a = stringArray;
            GalleryConfig config = builder.a();

            GalleryActivity.a(CustomerServicePresenter.this.activity, 293, config);
        }
    }

    final class GoldClickListener implements View.OnClickListener {
        GoldClickListener() {
        }

        /**
         * Records the tracking event before opening the VIP page.
         */
        public void onClick(View v) {
            StatisticsHelper.track("1113", "PraiseResultActivity", "3", null);
            VipOpenActivity.start(CustomerServicePresenter.this.activity);
        }
    }

    /**
     * Registers with the view through deliver, then loads the UserStore for the view's activity.
     */
    public CustomerServicePresenter(ServiceContract.View view) {
        this.view = view;
        this.activity = view.getActivity2();
        this.view.deliver(this);
        this.userStore = UserStore.getInstance(this.activity);
        ApiManager am = ApiManager.getInstance();
        Context context = view.getContext().getApplicationContext();
        // The UploadApi is built through ApiClient instance 13 only when ApiManager holds none
        // yet; after that, every presenter reuses the same instance.
        if (am.evaluateApi == null) {
            am.evaluateApi = ApiClient.getInstance(context.getApplicationContext(), 13).retrofit.create(UploadApi.class);
        }
        this.api = am.evaluateApi;
    }

    /**
     * Sends bytes that are already encoded, using the same token rule and view callbacks as
     * handlePhotoResult.
     */
    private void uploadPicture(byte[] picBytes) {
        Map<String, Object> params = new HashMap<>();
        RequestBody filebody = RequestBody.create(MediaType.parse("multipart/form-data"), picBytes);
        if (!TextUtils.isEmpty(this.userStore.getToken())) {
            params.put("token", this.userStore.getToken());
        }
        this.view.showUploadProgress();
        EvaluationUploader.getInstance(this.activity).uploadPicture(params, filebody, new UploadCallback() {
            public void onSuccess() {
                view.hideUploadProgress();
                view.refreshPicture();
            }

            public void onError(String message) {
                view.hideUploadProgress();
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the same dialog as ServiceDialogClickListener: close dismisses it, and the two copy
     * controls get listeners bound to this presenter.
     */
    private void showServiceDialog(View anchor) {
        AlertDialog dialog = new AlertDialog.Builder(anchor.getContext(), R.style.NoBackGroundDialog).create();
        View contentView = View.inflate(anchor.getContext(), R.layout.dialog_customer_service, null);
        dialog.setView(contentView);
        contentView.findViewById(R.id.close).setOnClickListener(new DialogDismissListener(dialog));
        contentView.findViewById(R.id.btn_ok).setOnClickListener(new ServiceNumberCopyListener(this));
        contentView.findViewById(R.id.copy_qq).setOnClickListener(new ServiceNumberCopyListener2(this));
        dialog.show();
    }

    /**
     * Copies whatever number the view reports. A null clipboard service shows a failure toast and
     * returns before anything is copied.
     */
    private void copyServiceQq() {
        ClipboardManager clipManager = (ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipManager == null) {
            Toast.makeText(this.activity, "复制号码失败", Toast.LENGTH_SHORT).show();
            return;
        }
        clipManager.setPrimaryClip(ClipData.newPlainText("Label", this.view.getQqNumber()));
        Toast.makeText(this.activity, "客服成功添加到剪切板", Toast.LENGTH_SHORT).show();
    }

    /**
     * Follows the same steps and toasts as copyServiceQq.
     */
    private void copyServiceQqToClipboard() {
        ClipboardManager clipManager = (ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipManager == null) {
            Toast.makeText(this.activity, "复制号码失败", Toast.LENGTH_SHORT).show();
            return;
        }
        clipManager.setPrimaryClip(ClipData.newPlainText("Label", this.view.getQqNumber()));
        Toast.makeText(this.activity, "客服成功添加到剪切板", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the token from UserStore on every call; the presenter keeps no copy.
     */
    public String getToken() {
        return this.userStore.getToken();
    }

    /**
     * Static, so DialogDismissListener can close a dialog without holding a presenter.
     */
    static final void dismissDialog(AlertDialog dismissDialog) {
        dismissDialog.dismiss();
    }

    /**
     * Shows loading, then asks EvaluationStatusService for the status tied to the stored token.
     * Both callback branches hide the loading view; the error branch toasts the message first.
     */
    public void checkPraiseStatus() {
        this.view.showLoading();
        EvaluationStatusService statusService = EvaluationStatusService.getInstance(this.activity);
        String token = this.userStore.getToken();
        PraiseCallback callback = new PraiseCallback() {
            public void onSuccess(PraiseResultInfo praiseResult) {
                view.hideLoading();
                view.showPraiseResult(praiseResult);
            }

            public void onError(String message) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                view.hideLoading();
            }
        };
        statusService.fetchEvaluationStatus(token, callback);
    }

    /**
     * Opens a page built from BaseUrlProvider's base URL 7 plus a fixed path.
     */
    public void openHelpPage() {
        String url = BaseUrlProvider.getBaseUrl(7) + "/sxhzs/activity/page/2";
        WebActivity.openUrl(this.activity, url);
    }
}
