/*
 * Shows a two-image sample banner and lets the user take or pick a photo, preview it in a dialog
 * and submit it through a PictureContract presenter. onCreate sets the layout, views and
 * listeners, then creates and starts a PictureUploadPresenter; onClick routes camera, gallery and
 * help taps to the presenter field. A picked photo arrives in onActivityResult, where it is
 * decoded, shown and saved as upload_pic.jpg before the dialog's OK button passes the result
 * intent to the presenter. When the presenter calls openResult, the result screen opens and this
 * one finishes. onResume sizes the banner from the screen width.
 */
package io.virtualapp.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.Banner;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jonathanfinerty.once.Once;

import app.api.BannerImageLoader;
import app.api.DialogHelper;
import app.api.PictureContract;
import app.api.PictureUploadPresenter;
import app.api.ScreenUtils2;

public class PraiseActivity extends VActivity implements View.OnClickListener, PictureContract.PictureView {

    private static final String TAG = PraiseActivity.class.getSimpleName();
    /**
     * Set through setPresenter or attachPresenter; onClick, the banner listener and the dialog's
     * OK button all call into it.
     */
    PictureContract.PicturePresenter presenter;
    private View backIcon;
    private Banner banner;
    private TextView goPraiseText;
    private TextView uploadPicText;
    private TextView actionDescText;

    public static void start(Context context) {
        Intent starter = new Intent(context, PraiseActivity.class);
        context.startActivity(starter);
    }

    private void attachPresenter(PictureContract.PicturePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void getAccountManager() {
    }

    @Override
    public void setPresenter(Object presenter) {
        this.presenter = (PictureContract.PicturePresenter) presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Results other than RESULT_OK return here, before super.onActivityResult is reached.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Only request code 293 with non-null data opens the upload dialog; every other code
            // goes straight to the super call.
            case 293:
                if (data != null) {
                    DialogHelper.showCenteredDialog(this, R.layout.dialog_upload_pic, (view, dialog) -> {
                        TextView okView = (TextView) view.findViewById(R.id.ok);
                        ImageView pictureView = (ImageView) view.findViewById(R.id.upload_pic);
                        TextView cancelView = (TextView) view.findViewById(R.id.cancel);
                        // Takes the first path in the "PHOTOS" list extra; decodeFile returns null
                        // if the file cannot be decoded, in which case the preview is blank and no
                        // JPEG data is written.
                        Bitmap bitmap = BitmapFactory.decodeFile((((List<String>) data.getSerializableExtra("PHOTOS")).get(0)));
                        pictureView.setImageBitmap(bitmap);
                        //save to file
                        String absPath = this.getFilesDir().getAbsolutePath() + File.separator +"upload_pic.jpg";
                        FileOutputStream fOut = null;
                        try {
                            fOut = new FileOutputStream(absPath);
                            if (bitmap != null) {
                                // Quality 100 is the highest JPEG setting.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                            }

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                // The stream is flushed and closed in finally, whether or not the
                                // write succeeded.
                                fOut.flush();
                                fOut.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        okView.setOnClickListener(v -> {
                            String fileName = System.currentTimeMillis() + "praise.jpg";
                            // Passes the original result intent, not the saved file, to the
                            // presenter.
                            presenter.handlePhotoResult(data);
                        });
                        // Cancel only dismisses the dialog; the saved file stays in place.
                        cancelView.setOnClickListener(v -> dialog.dismiss());
                    });
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void showErrorMessage() {

    }

    @Override
    public void openResult() {
        // Finishing right after starting the result screen means back does not return here.
        PraiseResultActivity.start(this);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Once.beenDone(0, "First launch new Version");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise);
        initViews();
        bindListeners();
        // The presenter is created and started only after the views and listeners exist.
        new PictureUploadPresenter(this).start();
    }

    private void initViews() {
        backIcon = findViewById(R.id.backIco);
        banner = (Banner) findViewById(R.id.banner);
        goPraiseText = (TextView) findViewById(R.id.goPraise);
        uploadPicText = (TextView) findViewById(R.id.uploadPic);
        actionDescText = (TextView) findViewById(R.id.actionDesc);
        initBanner();
    }

    private void initBanner() {
        banner.setImageLoader(new BannerImageLoader());
        // Autoplay is off, so the banner does not advance on its own.
        banner.isAutoPlay(false);
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.praise_pic_1);
        list.add(R.drawable.praise_pic_2);
        banner.setImages(list);
        banner.start();
        // position indexes the same list, so position 0 previews praise_pic_1 and 1 previews
        // praise_pic_2.
        banner.setOnBannerListener((position) -> presenter.showPreview(getResources().getDrawable(list.get(position))));
    }

    private void bindListeners() {
        backIcon.setOnClickListener(this);
        goPraiseText.setOnClickListener(this);
        uploadPicText.setOnClickListener(this);
        actionDescText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIco:
                finish();
                break;
            case R.id.goPraise:
                presenter.takePhoto();
                break;
            case R.id.uploadPic:
                presenter.pickFromGallery();
                break;
            case R.id.actionDesc:
                presenter.openHelpPage();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast assumes the banner's parent is a LinearLayout; any other parent makes it throw.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
        // Width is four sevenths of the screen width and height keeps a 9:16 ratio, both with
        // integer division; on a 1080-pixel-wide screen the width is 4320 / 7 = 617 and the height
        // is 9872 / 9 = 1096.
        int width = ScreenUtils2.getScreenWidth(PraiseActivity.this) * 4 / 7;
        params.height = width * 16 / 9;
        params.width = width;
        banner.setLayoutParams(params);
    }


}
