/*
 * Shows the outcome of a picture upload. The image saved in the app's internal files directory as
 * upload_pic.jpg is displayed, and a status string from the presenter picks the message and which
 * extra button area, if any, appears. A CustomerServicePresenter created in onCreate drives the
 * screen through the ServiceContract.View callbacks. Taps on the back icon, help text and picture
 * are forwarded back to it. onResume resizes the picture to half the screen width in a 9:16
 * portrait frame.
 */
package io.virtualapp.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;
import io.virtualapp.home.net.bean.PraiseResultInfo;

import java.io.File;

import jonathanfinerty.once.Once;

import app.api.CustomerServicePresenter;
import app.api.ServiceContract;
import app.api.ScreenUtils2;

public class PraiseResultActivity extends VActivity implements View.OnClickListener, ServiceContract.View {
    private static final String TAG = PraiseResultActivity.class.getSimpleName();
    private ServiceContract.Presenter presenter;
    private View backIcon;
    private ImageView praiseImage;
    private TextView resultDesc;
    private ViewStub goGoldStub, reUploadStub;
    private TextView actionDesc;
    /**
     * Holds the latest result passed to showPraiseResult. It stays null until then, and
     * getQqNumber relies on that.
     */
    PraiseResultInfo resultInfo;


    /**
     * Launches a new instance with no extras; refreshPicture uses it to rebuild this screen from
     * scratch.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PraiseResultActivity.class);
        context.startActivity(intent);
    }

    private void bindPresenter(ServiceContract.Presenter praiseResultPresenter) {
        presenter = praiseResultPresenter;
    }

    private void initViews() {
        backIcon = findViewById(R.id.backIco);
        praiseImage = (ImageView) findViewById(R.id.praisePic);
        resultDesc = (TextView) findViewById(R.id.resultDesc);
        goGoldStub = (ViewStub) findViewById(R.id.vs_goGold);
        reUploadStub = (ViewStub) findViewById(R.id.vs_reUploadPic);
        actionDesc = (TextView) findViewById(R.id.actionDesc);

    }

    private void setListeners() {
        backIcon.setOnClickListener(this);
        actionDesc.setOnClickListener(this);
        praiseImage.setOnClickListener(this);
    }

    @Override
    public void showPraiseResult(PraiseResultInfo praiseResultInfo) {
        // If the file is missing or cannot be decoded, decodeFile returns null and the image view
        // is cleared.
        String absPathName = getFilesDir().getAbsolutePath() + File.separator + "upload_pic.jpg";
        Bitmap bitmap = BitmapFactory.decodeFile(absPathName);
        praiseImage.setImageBitmap(bitmap);

        this.resultInfo = praiseResultInfo;
        // Status "0" only sets the waiting text. "1" adds the gold button area and "2" the service
        // button area, each inflated from its ViewStub and handed to the presenter to wire up. Any
        // other value leaves the text and stubs unchanged. A stub can be inflated once, so a
        // second "1" or "2" result on the same instance makes inflate throw.
        switch (praiseResultInfo.getStatus()) {
            case "0":
                resultDesc.setText(getResources().getString(R.string.praise_result_loading));
                break;
            case "1":
                resultDesc.setText(getResources().getString(R.string.praise_result_success));
                presenter.bindGoldButton(goGoldStub.inflate());
                break;
            case "2":
                resultDesc.setText(getResources().getString(R.string.praise_result_error));
                presenter.bindServiceButton(reUploadStub.inflate());
                break;
            default:
                break;
        }
    }

    @Override
    public void setPresenter(Object presenter) {
        this.presenter = (ServiceContract.Presenter) presenter;
    }

    @Override
    public void showEmptyView() {
        // With nothing to show yet, the presenter is asked to check the status again.
        presenter.checkPraiseStatus();
    }

    @Override
    public void showUploadProgress() {
        showLoading();
    }

    @Override
    public void hideUploadProgress() {
        dismissLoading();
    }

    public void showAddShortcutDialog() {
    }

    @Override
    public String getQqNumber() {
        // Before any result arrives there is no contact number, so an empty string is returned.
        if(resultInfo!=null){
            return resultInfo.getKfqq();
        }
        return "";
    }

    @Override
    public void refreshPicture() {
        // Starting a fresh copy and finishing this one reloads the picture file and status from
        // the start.
        PraiseResultActivity.start(this);
        finish();
    }

    public void showLoading2() {
        showLoading();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply reaches the presenter or the superclass. Request code 293 with
        // non-null data is handed to presenter.handlePhotoResult.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 293:
                    if (data != null) {
                        presenter.handlePhotoResult(data);
                        String imgName = System.currentTimeMillis() + "praise.jpg";
                    }
                    break;
                default:
                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backIco:
                finish();
                break;
            case R.id.actionDesc:
                presenter.openHelpPage();
                break;
            case R.id.praisePic:
                // The drawable currently in the view is passed, and it is null when no bitmap was
                // decoded.
                presenter.showPreview(praiseImage.getDrawable());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The tag is marked done through the Once library before the base class is set up.
        Once.beenDone(0, "First launch new Version");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise_result);
        // 设置监听
        initViews();
        setListeners();

        // The presenter is built with this activity as its view and is started only after views
        // and listeners exist. The presenter field here is filled only through setPresenter or
        // bindPresenter.
        CustomerServicePresenter customerServicePresenter = new CustomerServicePresenter(this);
        customerServicePresenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();

        int i1 = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int i2 = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        // The cast assumes the picture sits in a LinearLayout. For a 1080-pixel-wide screen the
        // width becomes 540 and the height 540 * 16 / 9 = 960; integer division drops any
        // remainder.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) praiseImage.getLayoutParams();
        praiseImage.measure(i1, i2);
        int screenWidth = ScreenUtils2.getScreenWidth(this);
        int width = screenWidth / 2;
        layoutParams.height = width * 16 / 9;
        layoutParams.width = width;
        praiseImage.setLayoutParams(layoutParams);

    }


}
