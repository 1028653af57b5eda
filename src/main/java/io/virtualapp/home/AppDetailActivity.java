/*
 * Shows a full-screen detail card for one app, identified by the package name given to start, with
 * a download button whose state and text the presenter controls. onCreate inflates the layout,
 * sets up a horizontal strip of screenshots, narrows the content to the screen width minus 40dp
 * and starts an AppDetailPresenter. getAppPackageName exposes the requested package, and the
 * presenter reports back through showDetail, showProgress, showApkInfo, setButtonState and
 * setButtonText. A tap on the button hands the loaded AppDetail back to the presenter, and
 * finishing always sets result code 292 for the caller.
 */
package io.virtualapp.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;
import io.virtualapp.home.net.bean.AppDetail;
import io.virtualapp.widgets.DownloadProgressButton;

import java.text.DecimalFormat;

import jonathanfinerty.once.Once;

import app.api.AppDetailContract;
import app.api.AppDetailPresenter;
import app.api.AppEntry;
import app.api.AppIconAdapter;
import app.api.DensityUtil;
import app.api.ImageLoader2;
import app.api.ScreenUtils2;

public class AppDetailActivity extends VActivity implements View.OnClickListener, AppDetailContract.View2 {

    /**
     * Started for result with request code 1; the package name travels under "packageName", which
     * getAppPackageName reads back.
     */
    public static void start(Activity activity, String key) {
        Intent intent = new Intent(activity, AppDetailActivity.class);
        intent.putExtra("packageName", key);
        activity.startActivityForResult(intent, 1);
    }

    private static final String TAG6 = AppDetailActivity.class.getSimpleName();
    private View closeView;
    private ImageView iconView;
    private TextView nameView;
    private TextView flagView;
    private TextView descView;
    private RecyclerView imagesView;
    private DownloadProgressButton downloadButton;
    private AppIconAdapter adapter;
    private AppDetailContract.Presenter presenter;
    /**
     * Set only by showApkInfo, at the moment the button switches to state 5 with the label 打开.
     */
    private AppEntry localInfo;
    /**
     * Null until showDetail runs; the download tap passes whatever this holds to the presenter.
     */
    private AppDetail appDetail;
    private LinearLayout contentLayout;

    private void setPresenter(AppDetailContract.Presenter presenter2) {
        this.presenter = presenter2;
    }

    private void initViews() {
        closeView = findViewById(R.id.esc);
        iconView = (ImageView) findViewById(R.id.appIcon);
        nameView = (TextView) findViewById(R.id.appName);
        flagView = (TextView) findViewById(R.id.appFlag);
        descView = (TextView) findViewById(R.id.appDec);
        imagesView = (RecyclerView) findViewById(R.id.app_image);
        downloadButton = (DownloadProgressButton) findViewById(R.id.download);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);

        adapter = new AppIconAdapter(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imagesView.setLayoutManager(layoutManager);
        imagesView.setAdapter(adapter);
        downloadButton.setButtonRadius(10);
        downloadButton.setShowBorder(false);

        // Content width is the screen width minus 40dp: on a 1080-pixel screen where 40dp is 120
        // pixels, it becomes 960 pixels. The cast requires ll_content to sit inside a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParam.width = ScreenUtils2.getScreenWidth(this) - DensityUtil.dp2px(this, 40f);
        contentLayout.setLayoutParams(layoutParam);
    }

    private void setListeners() {
        closeView.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
    }

    private void updateContentWidth() {
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParam.width = ScreenUtils2.getScreenWidth(this) - DensityUtil.dp2px(this, 40f);
        contentLayout.setLayoutParams(layoutParam);
    }

    private void setupAdapter() {
        adapter = new AppIconAdapter(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imagesView.setLayoutManager(layoutManager);
        imagesView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.esc:
                finish();
                break;
            case R.id.download:
                // If showDetail has not yet been called, this passes null to onDetailLoaded.
                presenter.onDetailLoaded(appDetail);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Once.beenDone(0, "First launch new Version");
        // The full-screen flag goes on the window before the content view is attached, so the
        // status bar is hidden from the first frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_detail);
        closeView = findViewById(R.id.esc);
        iconView = (ImageView) findViewById(R.id.appIcon);
        nameView = (TextView) findViewById(R.id.appName);
        flagView = (TextView) findViewById(R.id.appFlag);
        descView = (TextView) findViewById(R.id.appDec);
        imagesView = (RecyclerView) findViewById(R.id.app_image);
        downloadButton = (DownloadProgressButton) findViewById(R.id.download);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);

        adapter = new AppIconAdapter(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imagesView.setLayoutManager(layoutManager);
        imagesView.setAdapter(adapter);
        downloadButton.setButtonRadius(10);
        downloadButton.setShowBorder(false);
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParam.width = ScreenUtils2.getScreenWidth(this) - DensityUtil.dp2px(this, 40f);
        contentLayout.setLayoutParams(layoutParam);

        closeView.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        new AppDetailPresenter(this).run();
    }

    @Override
    public void showProgress(int download) {
        // State 1 is set on every call before the range checks, so even an out-of-range value
        // leaves the button in that state.
        downloadButton.setState(1);
        DownloadProgressButton button = downloadButton;
        float progress = download;
        // The int percentage is compared as a float against the button's own minProgress and
        // maxProgress, which decide which of the three branches runs.
        if (progress < button.minProgress) {
            //若进度小于最小进度，将进度置为0
            button.progress = 0;

        } else if (progress >= button.minProgress && progress <= button.maxProgress) {
            //若进度在最小值和最大值之间，在下载过程中完成（通过属性动画播放进度的变化过程）
            button.currentText = "下载中" + new DecimalFormat("##0.0").format(progress) + "%";
            // toProgress is the animator's target: a value of 42 gives the label 下载中42.0%, and the
            // animator is started toward 42.
            button.toProgress = progress;
            //若动画正在运行，执行恢复动画的操作
            if (button.progressAnimator.isRunning()) {
                button.progressAnimator.resume();
            }
            //开始动画
            button.progressAnimator.start();
        } else if (progress > button.maxProgress) {
            //若进度大于最大进度，表明已经完成下载，将进度改为100，刷新视图
            button.progress = 100;
            // The label uses the pinned value, so 101 shows as "下载中100.0%".
            button.currentText = "下载中" + new DecimalFormat("##0.0").format(button.progress) + "%";
            button.invalidate();
        }

    }

    @Override
    public void showDetail(AppDetail appDetail) {
        // A null or empty cover URL skips the image load and leaves iconView as it was.
        if (!TextUtils.isEmpty(appDetail.getCover())) {
            ImageLoader2.with(this)
                    .load(appDetail.getCover())
                    .into(iconView);
        }
        nameView.setText(appDetail.getName());
        flagView.setText(appDetail.getTitle());
        descView.setText(appDetail.getDescription());
        // The screenshot strip takes the picture list as given and replaces any earlier list.
        adapter.iconUrls = appDetail.getPictureList();
        adapter.notifyDataSetChanged();
        // The detail is stored after the views are filled, so the download tap only passes on a
        // detail that has been displayed.
        this.appDetail = appDetail;
    }

    @Override
    public void attachPresenter(Object presenter2) {
        this.presenter = (AppDetailContract.Presenter) presenter2;
    }

    @Override
    public void showApkInfo(AppEntry appEntry) {
        // State 5 with the label 打开 replaces the download label, and the entry is kept in
        // localInfo.
        downloadButton.setState(5);
        downloadButton.setCurrentText("打开");
        localInfo = appEntry;
    }

    @Override
    public void setButtonState(int installing) {
        downloadButton.setState(installing);
    }

    @Override
    public void setButtonText(final String btnText) {
        // Posting to the button's message queue lets the presenter call this from a background
        // thread; the text changes when the main thread runs the runnable.
        downloadButton.post(new Runnable() {
            @Override
            public void run() {
                downloadButton.setCurrentText(btnText);
            }
        });
    }

    @Override
    public void finish() {
        // Every path through this override, including the esc button, reports 292 to the activity
        // that started this screen with request code 1.
        setResult(292);
        super.finish();
    }

    @Override
    public int getButtonState() {
        // Lets the presenter read the button's current state, for example 5 after showApkInfo or 1
        // after showProgress.
        return downloadButton.getState();
    }

    @Override
    public String getAppPackageName() {
        // Returns null if the activity was launched by an intent without this extra rather than
        // through start.
        return getIntent().getStringExtra("packageName");
    }

}
