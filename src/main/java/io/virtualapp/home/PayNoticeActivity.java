/*
 * Shows one of two bundled HTML pages, a payment notice or a question list, in a WebView under a
 * title bar. The start helpers put FLAG_NOTICE or FLAG_QUESTION in the intent; onCreate reads it
 * into flag before initViews and initWebView, which both switch on it to choose the title and the
 * asset page. The WebView is built in code with dp margins, added to the ll_web container, follows
 * the activity's pause and resume, and is emptied, detached and destroyed in onDestroy. Activity
 * results are forwarded to UMShareAPI.
 */
package io.virtualapp.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;

import jonathanfinerty.once.Once;

import app.api.DensityUtil;

public class PayNoticeActivity extends VActivity implements View.OnClickListener {
    /**
     * Value for the EXTRA_FLAG extra; FLAG_NOTICE is also the default when the extra is missing.
     */
    public static final int FLAG_NOTICE = 1;
    public static final int FLAG_QUESTION = 2;
    public static final String EXTRA_FLAG = "flag";
    /**
     * Chosen page, fixed once in onCreate and read by both initViews and initWebView.
     */
    private int flag;
    private View backIcon;
    private TextView titleText;
    private WebView webView;
    private LinearLayout webContainer;

    public static void startNotice(Context context) {
        Intent starter = new Intent(context, PayNoticeActivity.class);
        starter.putExtra(EXTRA_FLAG, FLAG_NOTICE);
        context.startActivity(starter);
    }

    public static void startQuestion(Context context) {
        Intent starter = new Intent(context, PayNoticeActivity.class);
        starter.putExtra(EXTRA_FLAG, FLAG_QUESTION);
        context.startActivity(starter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the UMeng share API after the default handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Once.beenDone(0, "First launch new Version");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_notice);
        // Read before initViews and initWebView, which both depend on it; a missing extra gives
        // FLAG_NOTICE, and any other value, such as 3, leaves the title unchanged and loads no
        // page.
        flag = getIntent().getIntExtra(EXTRA_FLAG, FLAG_NOTICE);
        initViews();
        bindListeners();
        initWebView();
    }

    private void initViews() {
        backIcon = this.findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        webContainer = (LinearLayout) findViewById(R.id.ll_web);

        getResources().getString(R.string.pay_notice);
        // Both branches use size 20, which setTextSize(float) treats as scaled pixels.
        switch (flag) {
            case FLAG_NOTICE:
                titleText.setText("示例应用付费须知");
                titleText.setTextSize(20);
                break;
            case FLAG_QUESTION:
                titleText.setText("常见问题");
                titleText.setTextSize(20);
                break;
        }
    }

    private void bindListeners() {
        backIcon.setOnClickListener(this);
    }

    private void initWebView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Margins are given in dp and converted to pixels for this screen's density: 15 dp top and
        // bottom, 10 dp at each side.
        params.bottomMargin = DensityUtil.dp2px(this, 15.0F);
        params.leftMargin = DensityUtil.dp2px(this, 10.0F);
        params.rightMargin = DensityUtil.dp2px(this, 10.0F);
        params.topMargin = DensityUtil.dp2px(this, 15.0F);
        // Made with the application context and added to the container in code rather than
        // inflated from the layout.
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(params);
        webContainer.addView(webView);

        // JavaScript is turned on for the bundled pages.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new NoticeWebClient());
        switch (flag) {
            case FLAG_NOTICE:
                webView.loadUrl("file:///android_asset/pay_notice.html");
                break;
            case FLAG_QUESTION:
                webView.loadUrl("file:///android_asset/pay_question.html");
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // webView is null after onDestroy, so this check guards lifecycle calls that arrive later.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Empty content is loaded and the history cleared, then the view is removed from its
            // parent, and destroy comes last.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ViewGroup viewGroup = (ViewGroup) webView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(webView);
            }

            webView.destroy();
            webView = null;
        }
        // super.onDestroy runs only after the WebView teardown.
        super.onDestroy();
    }


    /**
     * Keeps navigation inside this WebView; page start and the request-based error callback do
     * nothing.
     */
    final class NoticeWebClient extends WebViewClient{
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in the same WebView and true is returned, so the system does
            // not hand the link to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The older error callback keeps the default behavior.
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }



}
