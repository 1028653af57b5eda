/*
 * Drives a picture upload screen through PictureContract.PictureView. pickFromGallery opens the
 * gallery picker, and takePhoto calls AppInstallUtil.launch. handlePhotoResult re-encodes the
 * first picked file under external storage, reads its bytes and uploads them through
 * EvaluationUploader with the stored token; uploadPicture does the same for bytes the caller
 * already has. The view shows loading during an upload, then opens its result on success or a
 * toast appears on error. showPreview fits a drawable into a zoomable dialog sized to the screen.
 */
package app.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.github.chrisbanes.photoview.PhotoView;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import com.tangxiaolv.telegramgallery.GalleryConfig;

import io.virtualapp.R;
import io.virtualapp.home.WebActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import okhttp3.RequestBody;
import okhttp3.MediaType;

public class PictureUploadPresenter implements PictureContract.PicturePresenter {

    TradeApi api;
    Activity activity;
    /**
     * Read once per instance; the working file sits directly under this directory.
     */
    final String storagePath = Environment.getExternalStorageDirectory().getPath();
    private static final String TAG = PictureUploadPresenter.class.getSimpleName();
    public static final String UPLOAD_PIC_NAME = "upload_pic.jpg";
    private UserStore userStore;
    PictureContract.PictureView view;

    @Override
    public void run() {
    }

    @Override
    public void handlePhotoResult(Intent data) {
        List pickPhotos = (List) data.getSerializableExtra("PHOTOS");
        Bitmap photoBitmap=null;
        try {
            String imagePath = (String) pickPhotos.get(0);
            photoBitmap = BitmapFactory.decodeFile(imagePath);
            // The same path is reused on every pick; saveBitmap must write it before
            // compressToFile re-decodes it and writes over it.
            String path = storagePath + "/name";
            ImageEncoder.saveBitmap(photoBitmap, new File(path));
            ImageEncoder.compressToFile(BitmapFactory.decodeFile(path),new File(path));
            photoBitmap = BitmapFactory.decodeFile(path);
            final byte[] picBytes=IoUtils2.readFileBytes(new File(path));
            Map<String, Object> params = new HashMap<>();

            RequestBody filebody = RequestBody.create(MediaType.parse("multipart/form-data"), picBytes);
            // The token is sent only when a non-empty one is stored.
            if (!TextUtils.isEmpty(userStore.getToken())) {
                params.put("token", userStore.getToken());
            }
            view.showLoading();
            EvaluationUploader.getInstance(activity).uploadPicture(params, filebody, new UploadCallback() {
                @Override
                public void onSuccess() {
                    view.dismissLoading();
                    view.openResult();
                }

                @Override
                public void onError(String message) {
                    view.dismissLoading();
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            });
            // Safe to recycle here because the request body holds the byte array, not this bitmap.
            ImageEncoder.recycle(photoBitmap);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "图片上传失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fits the drawable the same way as CustomerServicePresenter.showPreview: 4/5 of the screen
     * each way, aspect ratio kept, width tried first. Example: a 1080x1920 screen with a 2000x1000
     * image gives 864 wide and 864*1000/2000 = 432 high. Both intrinsic sizes must be positive
     * because they are divisors. This dialog sets no tap-to-close listener.
     */
    @Override
    public void showPreview(Drawable d) {
        int imageWidth = d.getIntrinsicWidth();
        int imageHeight = d.getIntrinsicHeight();

        int width = ScreenUtils2.getScreenWidth(activity) * 4 / 5;
        int height = ScreenUtils2.getScreenHeight(activity) * 4 / 5;
        if (width * imageHeight / imageWidth > height) {
            width = height * imageWidth / imageHeight;
        } else {
            height = width * imageHeight / imageWidth;
        }
        final int height1 = height;
        final int width1 = width;
        DialogHelper.showSizedDialog(activity, width, height, new DialogViewAction() {
            @Override
            public void perform(View view, Dialog dialog) {
                PhotoView photoView = (PhotoView) view.findViewById(R.id.photo_view);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) photoView.getLayoutParams();
                params.height = height1;
                params.width = width1;
                photoView.setLayoutParams(params);
                photoView.setImageDrawable(d);
            }
        });
    }

    /**
     * Uses the same request shape, token rule and view callbacks as handlePhotoResult, for bytes
     * the caller already encoded.
     */
    @Override
    public void uploadPicture(byte[] picBytes) {
        Map<String, Object> params = new HashMap<>();

        RequestBody filebody = RequestBody.create(MediaType.parse("multipart/form-data"), picBytes);
        if (!TextUtils.isEmpty(userStore.getToken())) {
            params.put("token", userStore.getToken());
        }
        view.showLoading();
        EvaluationUploader.getInstance(activity).uploadPicture(params, filebody, new UploadCallback() {
            @Override
            public void onSuccess() {
                view.dismissLoading();
                view.openResult();
            }

            @Override
            public void onError(String message) {
                view.dismissLoading();
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * TradeApi is built through ApiClient instance 7 only when ApiManager has none yet, and is
     * shared from then on.
     */
    public PictureUploadPresenter(final PictureContract.PictureView view) {
        this.view = view;
        this.activity = view.getActivity2();
        view.deliver(this);
        this.userStore = UserStore.getInstance(this.activity);
        ApiManager am = ApiManager.getInstance();
        Context context = view.getContext().getApplicationContext();
        if (am.tradeApi == null) {
            am.tradeApi = ApiClient.getInstance(context.getApplicationContext(), 7).retrofit.create(TradeApi.class);
        }
        api = am.tradeApi;
    }

    @Override
    public void takePhoto() {
        AppInstallUtil.launch(activity);

    }

    /**
     * Fills a GalleryConfig builder and launches GalleryActivity with request code 293, the same
     * code CustomerServicePresenter uses.
     */
    @Override
    public void pickFromGallery() {
        GalleryConfig.a builder = new GalleryConfig.a();
        builder.d = 1;
        builder.c = true;
        builder.b = "this is pick hint";
        String[] stringArray = new String[1];
        stringArray[0] = "image";
        builder.a = stringArray;
        GalleryConfig config = builder.a();
        GalleryActivity.a(activity, 293, config);
    }

    @Override
    public String getToken() {
        return userStore.getToken();
    }

    /**
     * Opens the same help URL as CustomerServicePresenter.openHelpPage.
     */
    @Override
    public void openHelpPage() {
        String url = BaseUrlProvider.getBaseUrl(7) + "/sxhzs/activity/page/2";
        WebActivity.openUrl(activity, url);
    }
}
