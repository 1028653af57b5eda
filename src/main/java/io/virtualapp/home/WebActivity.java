/*
 * Hosts one WebView that loads the URL given in the "url" intent extra, titled first from the
 * optional "title" extra and then from the page's own title. onCreate builds the WebView in code
 * inside the body layout and turns on JavaScript. It exposes a JsBridge to the page under the name
 * "JsBridge", whose pay callback opens VipOpenActivity only when isLoggedIn() is true. It then
 * attaches the chrome client and WebClient, which switch the loading and error views. The back key
 * walks the WebView history before leaving the screen. Resume and pause are passed on to the
 * WebView, and onDestroy tears it down and nulls the field that the other callbacks check before
 * use.
 */
package io.virtualapp.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;
import io.virtualapp.js.JsBridge;

import jonathanfinerty.once.Once;

import app.api.SimplePresenter;
import app.api.SimpleContract;

public class WebActivity extends VActivity implements View.OnClickListener, SimpleContract.View2 {
    private static final String TAG = WebActivity.class.getSimpleName();
    WebView webView;
    private String title;

    /**
     * Starts the screen with a URL only, so the "title" extra is absent and the title view stays
     * empty until the page reports a non-empty title.
     */
    public static void openUrl(Context context, String url) {
        final Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Same as openUrl but also passes a title, which onCreate shows at once and which the page's
     * own title later replaces.
     */
    public static void openUrlWithTitle(Context context, String url, String title) {
        final Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Filled only through setPresenter or assignPresenter; onCreate does not store the
     * SimplePresenter it creates here.
     */
    private SimpleContract.Presenter presenter;

    private void assignPresenter(SimpleContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void setPresenter(Object presenter) {
        // The cast throws ClassCastException for any object that is not a
        // SimpleContract.Presenter.
        this.presenter = (SimpleContract.Presenter) presenter;
    }
    @Override
    public final String getAccountManager() {
        // Answers with the page URL from the launching intent, the same value onCreate passes to
        // loadUrl; it is null when the intent carried no "url" extra.
        return getIntent().getStringExtra("url");
    }

    @Override
    public void finish() {
        super.finish();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Made visible by WebClient when loading fails and hidden again when the retry text is tapped.
     */
    LinearLayout errorLayout;//网络错误
    private TextView retryText;
    private View backButton;
    private LinearLayout bodyLayout;
    /**
     * Shown by WebClient.onPageStarted and hidden by onPageFinished.
     */
    private View loadingView;
    TextView titleView;
    /**
     * Holds this activity so the anonymous bridge listener can start VipOpenActivity from it.
     */
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Once.beenDone(0, "First launch new Version");
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_web);
        title = getIntent().getStringExtra("title");

        errorLayout = findViewById(R.id.error_layout);
        retryText = findViewById(R.id.retry_tv);
        backButton = findViewById(R.id.backIco);
        bodyLayout = findViewById(R.id.body);
        loadingView = findViewById(R.id.loading);
        titleView = findViewById(R.id.tv_title);
        // The title is null when the screen was opened through openUrl.
        titleView.setText(title);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Built with the application context and added to bodyLayout in code; onDestroy later
        // removes it from whatever parent it has before destroying it.
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(params);
        bodyLayout.addView(webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves cached resources even when they have expired and goes to
        // the network only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);  //设置缓存模式
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  //支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        JsBridge bridge = new JsBridge();
        bridge.setShowPayEntranceDialogListener(new JsBridge.IShowPayEntranceDialogListener() {
            @Override
            public void onShowPayEntranceDialog(String data) {
            }

            @Override
            public void onGoPayAct(String data) {
                // Called from page JavaScript through the bridge; when isLoggedIn() is false the
                // call does nothing.
                if(isLoggedIn()) {
                    VipOpenActivity.start(context);
                }
            }
        });
        // Page scripts reach the bridge as window.JsBridge; only its methods annotated with
        // @JavascriptInterface are callable from the page.
        webView.addJavascriptInterface(bridge, "JsBridge");
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebClient());
        webView.loadUrl(getIntent().getStringExtra("url"));


        backButton.setOnClickListener(this);
        // Reload starts at once and the error layout is hidden straight away; if the reload fails
        // again, WebClient shows the layout again.
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新加载
                webView.reload();
                errorLayout.setVisibility(View.GONE);
            }
        });
        // Runs after the page load has started, with this activity as the SimpleContract.View2
        // passed to the presenter.
        new SimplePresenter(this).run();
    }

    private void showErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Repeats the listener wiring from onCreate; setOnClickListener replaces the earlier listener,
     * so calling it again does not stack handlers.
     */
    private void bindListeners() {
        backButton.setOnClickListener(this);
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新加载
                webView.reload();
                errorLayout.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Repeats the view lookups from onCreate and then calls setupWebView. Each call adds one more
     * WebView to bodyLayout and points webView at the newest one.
     */
    private void initViews() {
        errorLayout = findViewById(R.id.error_layout);
        retryText = findViewById(R.id.retry_tv);
        backButton = findViewById(R.id.backIco);
        bodyLayout = findViewById(R.id.body);
        loadingView = findViewById(R.id.loading);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
        setupWebView();
    }

    /**
     * Builds a bridge with the same listener as onCreate: an empty entrance-dialog handler and a
     * pay handler gated on isLoggedIn().
     */
    private JsBridge createJsBridge() {
        JsBridge bridge = new JsBridge();
        bridge.setShowPayEntranceDialogListener(new JsBridge.IShowPayEntranceDialogListener() {
            @Override
            public void onShowPayEntranceDialog(String data) {
            }

            @Override
            public void onGoPayAct(String data) {
                if(isLoggedIn()) {
                    VipOpenActivity.start(context);
                }
            }
        });
        return bridge;
    }

    private static void showAddShortcutDialog(){
    }

    private static void reservedTwo() {
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; any other clicked view falls through to the empty
        // default.
        switch (v.getId()) {
            case R.id.backIco:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Same WebView construction, settings, bridge, clients and loadUrl as in onCreate, so it needs
     * bodyLayout to be looked up first.
     */
    private void setupWebView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(params);
        bodyLayout.addView(webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        JsBridge bridge = new JsBridge();
        bridge.setShowPayEntranceDialogListener(new JsBridge.IShowPayEntranceDialogListener() {
            @Override
            public void onShowPayEntranceDialog(String data) {
            }

            @Override
            public void onGoPayAct(String data) {
                if(isLoggedIn()) {
                    VipOpenActivity.start(context);
                }
            }
        });
        webView.addJavascriptInterface(bridge, "JsBridge");
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * Created as a field initializer, so it already exists when onCreate passes it to
     * setWebChromeClient.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Only a non-empty page title replaces the current text. A page that reports an empty
            // title keeps the title from the intent extra.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }
    };

    final class WebClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            //出错显示错误加载界面
            errorLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            //出错显示错误加载界面
            if (request.isForMainFrame()) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each navigation is loaded in this same WebView, and returning true cancels the
            // default handling, so links stay inside the screen.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loadingView.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history first; only when there is no page to go back to
        // does the default back handling run. The null check covers the field that onDestroy
        // clears.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // Lets the WebView resume the processing that onPause suspended.
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Suspends the WebView's extra processing, such as JavaScript and DOM work, while the
            // screen is not in front.
            webView.onPause();
        }
    }


    @Override
    public void onDestroy() {
        if (webView != null) {
            // Replaces the page with an empty document and clears history before teardown. The
            // WebView is then detached from its parent, because destroy expects it to be out of
            // the view hierarchy.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ViewGroup viewGroup = (ViewGroup) webView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(webView);
            }
            webView.destroy();
            // Clearing the field makes the null checks in onKeyDown, onResume and onPause skip the
            // destroyed view.
            webView = null;
        }
        super.onDestroy();
    }

}
