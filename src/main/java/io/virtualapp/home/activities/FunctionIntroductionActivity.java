/*
 * Shows one feature's introduction page: a cover image, a list of feature points, a tutorial web
 * page and a bottom action button. The feature id, an optional "course_in" flag and, for external
 * entries, a BasicFeaturesInfo arrive in the intent. onCreate wires the views and reads the user
 * detail from stored JSON or the network. onResume fills the list, tutorial URL and cover from
 * either basicInfo or the matching FunctionDetail in FeatureManager's function list, then binds
 * the bottom button for the id. Purchases go through FeatureManager's service or
 * VipPriceManager.checkPayment, and both end in refreshBottomButton.
 */
package io.virtualapp.home.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;
import io.virtualapp.home.AppDetailActivity;
import io.virtualapp.home.AppLockActivity;
import io.virtualapp.home.VipOpenActivity;
import io.virtualapp.home.VirtualDeviceListActivity;
import io.virtualapp.home.VoiceChangeSettingActivity;
import io.virtualapp.home.location.LocationSettingsActivity;
import io.virtualapp.home.net.bean.BasicFeaturesInfo;
import io.virtualapp.home.net.bean.FeaturesInfo;
import io.virtualapp.home.net.bean.FunctionDetail;
import io.virtualapp.home.net.bean.UserDetail;
import io.virtualapp.home.net.bean.VipPriceInfo;

import java.util.ArrayList;
import java.util.List;

import app.api.BannerImageLoader;
import app.api.CoinUnlockPopup;
import app.api.ConfigStore2;
import app.api.EventTracker;
import app.api.FeatureManager;
import app.api.FeaturesAdapter;
import app.api.ListRefreshCallback;
import app.api.PaymentCallback;
import app.api.PopupDialog;
import app.api.ProcessRegistry;
import app.api.SimpleCallback;
import app.api.UserDetailCallback;
import app.api.UserDetailManager;
import app.api.UserStore;
import app.api.VipPriceCallback;
import app.api.VipPriceManager;
import app.api.VipPurchasePopup;
import app.api.VirtualAppManager;
import com.google.gson.Gson;

/**
 * The two main data fields are userDetail (the user's functions, coins and VIP state) and
 * functionDetail (the server record for functionId). Most button decisions read one or both, so a
 * null in either changes which branch runs.
 */
public class FunctionIntroductionActivity extends VActivity {
    private static final String TAG22 = FunctionIntroductionActivity.class.getSimpleName();
    /**
     * 分身
     */
    public static final int FUNC_DOUBLE_OPEN = 1;
    /**
     * 声音包
     */
    public static final int FUNC_VOICE_PACK = 2;
    /**
     * 虚拟手机
     */
    public static final int FUNC_VIRTUAL_PHONE = 3;
    /**
     * 应用上锁
     */
    public static final int FUNC_APP_LOCK = 4;
    /**
     * 虚拟定位
     */
    public static final int FUNC_VIRTUAL_LOCATION = 5;
    /**
     * 去广告
     */
    public static final int FUNC_REMOVE_AD = 6;
    /**
     * 语音变声
     */
    public static final int FUNC_VOICE_CHANGE = 7;


    /**
     * Marks a feature described entirely by a BasicFeaturesInfo passed in the intent rather than
     * by a server FunctionDetail. With this id basicInfo must be non-null, because initViews and
     * onResume read it without a check.
     */
    private static final int FUNC_EXTERNAL = -1;
    /**
     * Ids that updateBottomButton treats as free. FUNC_REMOVE_AD and FUNC_VOICE_CHANGE are absent,
     * so only those two go through the VIP text logic; initActionBar copies this array into
     * freeFunctionIds.
     */
    private static int[] FREE_FUNCTION_IDS_ARRAY = new int[]{FUNC_EXTERNAL, FUNC_VOICE_PACK, FUNC_DOUBLE_OPEN, FUNC_VIRTUAL_PHONE, FUNC_APP_LOCK, FUNC_VIRTUAL_LOCATION};
    /**
     * Stays null until initActionBar runs in onCreate. updateBottomButton calls contains on it, so
     * it must be built before any button update.
     */
    private List<Integer> freeFunctionIds;
    /**
     * 功能id
     */
    int functionId;
    /**
     * Source of the session token passed to each network call on this screen.
     */
    UserStore userManager;
    private static final String KEY_FUNCTION = "key_function";
    /**
     * The only value the code compares this extra with is "course_in", which switches the screen
     * to tutorial-only mode.
     */
    private static final String KEY_FLAG = "key_flag";
    private static final String KEY_EXT_FUNCTION_INFO = "key_ext_function_info";
    private RecyclerView featuresList;
    /**
     * Bound to featuresData itself, so every refresh clears and refills that same list and then
     * calls notifyDataSetChanged instead of creating a new adapter.
     */
    FeaturesAdapter featuresAdapter;
    /**
     * Null until it is parsed from stored JSON or loaded by showAddShortcutDialog;
     * ensureUserLoaded makes button taps wait on it.
     */
    UserDetail userDetail;
    /**
     * Set by the function-list callback when an entry's id equals functionId. It stays null for
     * FUNC_EXTERNAL and until that list arrives, so showBuyDialog and bindOpenAppAction taps
     * depend on it being loaded first.
     */
    FunctionDetail functionDetail;
    /**
     * Non-null only when the screen was started through startWithFeatures; otherwise readIntent
     * gets null from the missing extra.
     */
    BasicFeaturesInfo basicInfo;
    ImageView moreButton;
    ImageView coverImage;
    private Switch autoFeeSwitch;
    private ScrollView scrollView;
    private TextView featuresTab;
    private TextView tutorialTab;
    //功能特点信息
    List<FeaturesInfo> featuresData = new ArrayList<>();

    TextView bottomButton;
    /**
     * Assigned in onCreate, while the purchase and list paths below each call
     * FeatureManager.getInstance themselves.
     */
    private FeatureManager vipManager;
    /**
     * Shared by the back icon, the more button and the two tabs. The tabs swap which of
     * featuresList or webView is visible, which in turn changes what the back key does in
     * onKeyDown.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backIco:
                    finish();
                    break;
                case R.id.tv_features:
                    // Each tab tap first sends a tracking event tagged with the current
                    // functionId, then restyles both tabs so that exactly one shows the accent
                    // background.
                    EventTracker.track("2301", String.valueOf(functionId), null, null);
                    featuresTab.setBackgroundResource(R.color.icon_accent);
                    featuresTab.setTextColor(getResources().getColor(R.color.white));
                    tutorialTab.setBackgroundResource(R.drawable.shape_rectangle_white_right);
                    tutorialTab.setTextColor(getResources().getColor(R.color.fun_introduce_text));
                    featuresList.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    break;
                case R.id.iv_more:
                    showAutoFeePopup();
                    break;
                case R.id.tv_use_tutorial:
                    EventTracker.track("2302", String.valueOf(functionId), null, null);
                    tutorialTab.setBackgroundResource(R.color.icon_accent);
                    tutorialTab.setTextColor(getResources().getColor(R.color.white));
                    featuresTab.setBackgroundResource(R.drawable.shape_rectangle_white_left);
                    featuresTab.setTextColor(getResources().getColor(R.color.fun_introduce_text));
                    featuresList.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };
    //购买状态
    int purchaseState = 0;
    /**
     * Row holding the two tabs; applyCourseMode hides it in course mode.
     */
    protected LinearLayout switchLayout;

    /**
     * Starts the screen in normal mode with no flag, so the features tab and cover are shown.
     */
    public static void startWithFunction(Context context, int functionId) {
        Intent intent = new Intent(context, FunctionIntroductionActivity.class);
        intent.putExtra(KEY_FUNCTION, functionId);
        context.startActivity(intent);
    }

    /**
     * Passing "course_in" as the flag opens the tutorial-only mode handled by applyCourseMode and
     * selects the second tutorial URL.
     */
    public static void startWithFunctionFlag(Context context, int functionId, String flag) {
        Intent intent = new Intent(context, FunctionIntroductionActivity.class);
        intent.putExtra(KEY_FUNCTION, functionId);
        intent.putExtra(KEY_FLAG, flag);
        context.startActivity(intent);
    }

    /**
     * Passes FUNC_EXTERNAL together with the info object as a Serializable extra; readIntent reads
     * it back with getSerializableExtra.
     */
    public static void startWithFeatures(Context context, BasicFeaturesInfo basicFeaturesInfo) {
        Intent intent = new Intent(context, FunctionIntroductionActivity.class);
        intent.putExtra(KEY_FUNCTION, FUNC_EXTERNAL);
        intent.putExtra(KEY_EXT_FUNCTION_INFO, basicFeaturesInfo);
        context.startActivity(intent);
    }

    /**
     * 显示更多popwindow
     */
    private void showAutoFeePopup() {
        // Inflates a fresh popup view on each tap and shows it below moreButton, shifted 10 pixels
        // left and 4 pixels down, at full width, focusable and dismissible by outside touches.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_auto_fee, null);
        final PopupDialog.Builder builder = new PopupDialog.Builder(FunctionIntroductionActivity.this);
        PopupDialog.setContentView(builder.dialog, contentView);
        PopupDialog.setWidth(builder.dialog, ViewGroup.LayoutParams.MATCH_PARENT);
        PopupDialog.setFocusable(builder.dialog);
        PopupDialog.setOutsideTouchable(builder.dialog);
        PopupDialog.setAnimationStyle(builder.dialog);
        PopupDialog dialog = builder.dialog;
        // Showing is skipped when the builder produced no PopupWindow, but the switch below is
        // still looked up and set on the inflated view.
        if (dialog.popupWindow != null) {
            dialog.popupWindow.showAsDropDown(moreButton, -10, 4);
        }
        // The switch reflects the autoFee value of the user's entry for this functionId: 1 means
        // checked and any other value unchecked. With no userDetail or no matching entry, the
        // switch keeps its layout default; no listener is attached here.
        autoFeeSwitch = (Switch) contentView.findViewById(R.id.switch_auto_fee);
        if (userDetail != null) {
            for (int j = 0, m = userDetail.getFunctions().size(); j < m; j++) {
                UserDetail.FunctionsBeanX function = userDetail.getFunctions().get(j);
                if (function.getFunctionId() == functionId) {
                    if (1 == function.getAutoFee()) {
                        autoFeeSwitch.setChecked(true);
                    } else autoFeeSwitch.setChecked(false);
                    break;
                }

            }
        }

    }
    /**
     * 刷新功能介绍的数据
     */
    private void loadIntroduce() {
        // Does the same work as the FUNC_EXTERNAL branch of onResume. Each introduce string
        // becomes one FeaturesInfo row in a new list, and that list is copied into the adapter's
        // list only on the UI thread.
        List<String> list1 = basicInfo.getIntroduce();
        final List<FeaturesInfo> features1 = new ArrayList<>();
        for (int i = 0, n = list1.size(); i < n; i++) {
            FeaturesInfo introduce2 = new FeaturesInfo(list1.get(i));
            features1.add(introduce2);
        }
        // runOnUiThread runs at once when already on the main thread and otherwise posts, so
        // featuresData, the WebView and the image view are only touched there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                featuresData.clear();
                featuresData.addAll(features1);
                featuresAdapter.notifyDataSetChanged();
                String tutorialUrl = null;
                // The "course_in" flag selects the second tutorial URL; any other flag, including
                // null, loads the normal tutorial.
                if (!TextUtils.isEmpty(flag) && flag.equals("course_in")) {
                    tutorialUrl = basicInfo.getTutorial2();
                    webView.loadUrl(tutorialUrl);
                } else {
                    tutorialUrl = basicInfo.getTutorial();
                    webView.loadUrl(tutorialUrl);
                }
                BannerImageLoader imageLoader = new BannerImageLoader();
                String imageUrl = basicInfo.getCover();
                imageLoader.displayImage(FunctionIntroductionActivity.this, imageUrl, coverImage);
            }
        });
    }

    /**
     * Mirrors the non-external branch of onResume: it finds the FunctionDetail for functionId in
     * FeatureManager's list and pushes its introduce lines, tutorial URL and cover to the views.
     */
    private void loadFunctionDetail() {
        FeatureManager manager = FeatureManager.getInstance(getContext());
        final ListRefreshCallback getFunDetailCallback = new ListRefreshCallback() {

            @Override
            public void onResult(List list) {
                // Drops results that arrive after the screen has started closing, since the views
                // below may no longer be usable.
                if (isGone()) {
                    return;
                }
                // The cast assumes the list FeatureManager delivers is an ArrayList of
                // FunctionDetail.
                ArrayList<FunctionDetail> detailList = (ArrayList<FunctionDetail>) list;
                for (int i = 0, m = detailList.size(); i < m; i++) {
                    // Every entry is scanned. Each match assigns functionDetail and posts its own
                    // update, and because the runnable reads the field when it runs, duplicate ids
                    // end up showing the last match.
                    if (functionId == detailList.get(i).getFunctionId()) {
                        functionDetail = detailList.get(i);
                        List<String> list1 = functionDetail.getDetail().getIntroduce();
                        final List<FeaturesInfo> features1 = new ArrayList<>();
                        for (int j = 0, len = list1.size(); j < len; j++) {
                            FeaturesInfo introduce2 = new FeaturesInfo(list1.get(j));
                            features1.add(introduce2);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                featuresData.clear();
                                featuresData.addAll(features1);
                                featuresAdapter.notifyDataSetChanged();
                                String tutorialUrl = null;
                                if (!TextUtils.isEmpty(flag) && flag.equals("course_in")) {
                                    tutorialUrl = functionDetail.getDetail().getTutorial2();
                                    webView.loadUrl(tutorialUrl);
                                } else {
                                    tutorialUrl = functionDetail.getDetail().getTutorial();
                                    webView.loadUrl(tutorialUrl);
                                }
                                BannerImageLoader imageLoader = new BannerImageLoader();
                                String imageUrl = functionDetail.getCover();
                                imageLoader.displayImage(FunctionIntroductionActivity.this, imageUrl, coverImage);

                            }
                        });
                    }
                }
            }

            @Override
            public void onComplete() {
                if (isGone()) {
                }
            }
        };

        // Reuses the manager's list when it is already loaded, and then onResult runs
        // synchronously on the calling thread. Otherwise the loaded flag is cleared and the list
        // is fetched, with LoadCallback passing the result to the same callback.
        if (manager.functionsLoaded && manager.functions != null) {
            getFunDetailCallback.onResult(manager.functions);
        } else {
            manager.functionsLoaded = false;
            manager.service.fetchVoiceList(new FeatureManager.LoadCallback(manager, getFunDetailCallback));
        }
    }


    /**
     * 动态设置webview的缩放
     */
    private void setupWebView() {
        // Applies the same WebView settings as initViews: JavaScript on, zoom with built-in
        // controls, narrow-column layout and a wide viewport, plus the error-page client.
        WebSettings mWebSettings = webView.getSettings();
        // 设置支持缩放
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setUseWideViewPort(true);
        webView.setWebViewClient(new ErrorPageWebViewClient());
        // SDK_INT > 21 means API 22 and up, so on API 21 the mixed-content mode keeps the platform
        // default.
        if (Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setBlockNetworkImage(false);

    }

    /**
     * The id here is a VIP price id taken from VipPriceInfo, not a function id. checkPayment
     * settles that price for the current token and reports success or an error message.
     */
    private void getFragmentById(final int id) {
        final String token = userManager.getToken();
        VipPriceManager manager = VipPriceManager.getInstance(getContext());
        manager.checkPayment(token, id, new PaymentCallback() {
            @Override
            public void onSuccess() {
                //更新function的状态信息
                UserDetailManager.getInstance(getContext().getApplicationContext()).detailLoaded = false;
                UserDetailManager.getInstance(getContext().getApplicationContext()).loadUserDetail(token, null);
                if (isGone()) {
                    return;
                }
                // refreshBottomButton reads purchaseState, which this VIP path leaves unchanged,
                // so the text depends on any earlier coin purchase on this screen.
                refreshBottomButton();
                Toast.makeText(getContext(), "购买VIP功能成功", Toast.LENGTH_LONG).show();
                // Records functionId and the price id with a success marker; onError sends the
                // same event with a failure marker.
                EventTracker.track("1114", "FunctionIntroductionActivity functionid = " + functionId, String.valueOf(id), "gold_1");
            }

            @Override
            public void onError(String errorMsg) {
                if (isGone()) {
                    return;
                }
                Toast.makeText(getContext(), "购买失败--" + errorMsg, Toast.LENGTH_LONG).show();
                EventTracker.track("1114", "FunctionIntroductionActivity functionid = " + functionId, String.valueOf(id), "gold_0");
            }
        });

    }

    /**
     * Both onReceivedError overloads replace the page with the local error HTML. The
     * WebResourceRequest form is also called for failed sub-resources, so it only acts on
     * main-frame errors.
     */
    final class ErrorPageWebViewClient extends WebViewClient {

        /**
         * Only delegates; the page-ready state needs no handling here.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * The legacy overload has no request to inspect, so any error it reports replaces the
         * page.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showLoadError(view);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (request.isForMainFrame()) {
                showLoadError(view);
            }
        }

        /**
         * Loading the URL in this same view and returning true keeps link taps inside the tutorial
         * WebView instead of handing them to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

    }

    /**
     * Static, so it only touches the view it is given. The charset is passed as the encoding
     * argument.
     */
    private static void showLoadError(WebView webView) {
        // Inline page with a grey background telling the user the page cannot open and to check
        // the network; a null base URL is passed because the page loads nothing else.
        String html = "<html><body style='background-color:#e5e5e5;'>" +
                "<h2>网页无法打开</h2>" +
                "<h3>请检查您的网络状况</h3>" +
                "</body></html>";
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * 绑定底部按钮的点击事件
     */
    private void bindDialogButton(boolean canBuy) {
        // canBuy chooses between the coin unlock dialog and opening the feature itself. For canBuy
        // false, ids other than app lock, virtual phone, virtual location and voice change do
        // nothing; onResume binds it with false for FUNC_VIRTUAL_LOCATION.
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false result has already started a user reload and shown a toast, so this tap
                // ends here and the user taps again once data arrives.
                if (ensureUserLoaded()) {
                    if (canBuy) {
                        showBuyDialog(v);
                    } else {
                        switch (functionId) {
                            case FUNC_APP_LOCK:
                                openAppLock();
                                break;
                            case FUNC_VIRTUAL_PHONE:
                                VirtualDeviceListActivity.start(getContext());
                                break;
                            case FUNC_VIRTUAL_LOCATION:
                                open(LocationSettingsActivity.class);
                                break;
                            case FUNC_VOICE_CHANGE:
                                VoiceChangeSettingActivity.startWithFlags(getContext());
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * 显示VIP价格列表
     */
    private void showVipPrices(final View parentView) {
        // The coin balance comes from the stored user JSON, not from the userDetail field, and is
        // 0 when nothing is stored. The single-element array is copied into the final local coins,
        // which the popup callback captures.
        final int[] goldCoins = {0};//金币数
        String userDetailJson = UserStore.getInstance(getContext()).getUserDetailJson();
        if (!TextUtils.isEmpty(userDetailJson)) {
            UserDetail userDetail = new Gson().fromJson(userDetailJson, UserDetail.class);
            goldCoins[0] = userDetail.getCoin();
        } else {
            goldCoins[0] = 0;
        }
        final int coins = goldCoins[0];
        VipPriceManager manager1 = VipPriceManager.getInstance(getContext());
        // The popup is built only for a non-empty price list; an empty or null list shows nothing.
        manager1.loadVipPrices(new VipPriceCallback() {
            @Override
            public void onSuccess(List priceList) {
                final ArrayList<VipPriceInfo> vipInfos = (ArrayList<VipPriceInfo>) priceList;
                if (vipInfos != null && vipInfos.size() > 0) {
                    VipPurchasePopup vipPopup = new VipPurchasePopup(FunctionIntroductionActivity.this, coins, vipInfos, new VipPurchasePopup.VipPayCallback() {

                        @Override
                        public void onThinkMore() {
                            // Choosing "think more" reopens the coin unlock dialog anchored on the
                            // same view.
                            showBuyDialog(parentView);
                        }

                        @Override
                        public void onPayWithCoins(int position) {

                            // Coin payment and direct payment both settle through getFragmentById
                            // with the chosen price's id; purchaseState is not changed on this
                            // path.
                            getFragmentById(vipInfos.get(position).getId());
                        }

                        @Override
                        public void onPay(int position, int price, boolean autoPay) {

                            final VipPriceInfo info = vipInfos.get(position);
                            //开通VIP
                            getFragmentById(info.getId());
                        }

                        @Override
                        public void onGetByFree() {
                            // The free and recharge choices both open VipOpenActivity; the
                            // tracking events tell them apart with "2" and "1".
                            EventTracker.track("1113", "buyVIp", "2", null);
                            VipOpenActivity.start(getContext());
                        }

                        @Override
                        public void onGoRecharge() {
                            EventTracker.track("1113", "buyVIp", "1", null);
                            //充值
                            VipOpenActivity.start(getContext());
                        }
                    });
                    vipPopup.showVipPopup(parentView);
                }
            }

            // A failed price load shows no message and no popup.
            @Override
            public void onError(String errorMsg) {
            }
        });

    }


    /**
     * 显示vip开通对话框
     */
    private void showBuyDialog(final View parentView) {
        // openByCoins is true when there is no userDetail; otherwise it compares coins. For
        // example, 50 coins against a cost of 30 gives true, and 20 against 30 gives false. Name,
        // id, cost and coin description come from functionDetail, and the popup also receives
        // userDetail.getCoin(), so both fields must be set. Most callers check ensureUserLoaded
        // first.
        boolean openByCoins = true;
        if (userDetail != null) {
            openByCoins = userDetail.getCoin() >= functionDetail.getCoin() ? true : false;
        }
        String buyContent = functionDetail.getName();
        int funId = functionDetail.getFunctionId();
        String autoFeeNote = functionDetail.getCoinDesc();
        // In the callbacks, pay buys functionId with coins, free and recharge both open
        // VipOpenActivity with the current userDetail, the VIP entry shows the VIP price list, and
        // cancel does nothing.
        CoinUnlockPopup coinPopup = new CoinUnlockPopup(this, buyContent, funId, openByCoins, userDetail.getCoin(), autoFeeNote, new CoinUnlockPopup.PayCallback() {
            @Override
            public void onPayClick(boolean autoFee) {
                final String token = userManager.getToken();
                // Choosing auto-fee raises purchaseState to 1. Nothing here sets it back to 0, so
                // later purchases on this screen also send 1, and refreshBottomButton shows the
                // opened state.
                if (autoFee) {
                    purchaseState = 1;//自动扣费
                }
                FeatureManager manager = FeatureManager.getInstance(getContext());

                final SimpleCallback callback = new SimpleCallback() {
                    @Override
                    public void onSuccess() {
                        if (!isGone()) {
                            refreshBottomButton();
                            Toast.makeText(getContext(), "购买" + functionDetail.getName() + "功能成功", Toast.LENGTH_LONG).show();
                            showAddShortcutDialog();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (!isGone()) {
                            Toast.makeText(getContext(), "购买失败--" + msg, Toast.LENGTH_LONG).show();
                        }
                    }
                };

                // Sends token, functionId and purchaseState; PurchaseCallback passes the outcome
                // to the callback above. On success the button is refreshed, and
                // showAddShortcutDialog reloads the user detail and binds the button again.
                manager.service.buyFunctionById(token, functionId, purchaseState, new FeatureManager.PurchaseCallback(manager, callback));
            }

            @Override
            public void onFreeClick() {
                VipOpenActivity.startWithDetail(getContext(), userDetail);
            }

            @Override
            public void onRechargeClick() {
                VipOpenActivity.startWithDetail(getContext(), userDetail);
            }

            @Override
            public void onVipClick() {
                //开通VIP
                showVipPrices(parentView);

            }

            @Override
            public void onCancel() {

            }
        });
        // Builds a focusable popup at full width and wrapped height, anchored at the bottom of
        // parentView. Most buttons share coinPopup.clickListener, while pay-now gets a
        // PayClickListener holding popupView. The title, price and coin texts come from the values
        // given to the CoinUnlockPopup constructor.
        View popupView = LayoutInflater.from(coinPopup.context).inflate(R.layout.dialog_by_function, null);
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(coinPopup.context.getResources(), (Bitmap) null));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.myAnimationstyle);
        // Dismissal is reported to coinPopup through its DismissListener.
        popupWindow.setOnDismissListener(new CoinUnlockPopup.DismissListener(coinPopup));
        popupView.findViewById(R.id.view_dissmiss).setOnClickListener(coinPopup.clickListener);
        ((TextView) popupView.findViewById(R.id.dialog_title)).setText(coinPopup.title);
        ((TextView) popupView.findViewById(R.id.dialog_price_title)).setText("价格：" + coinPopup.price);
        ((TextView) popupView.findViewById(R.id.tv_pay_now)).setOnClickListener(new CoinUnlockPopup.PayClickListener(coinPopup, popupView));
        ((TextView) popupView.findViewById(R.id.tv_think_more)).setOnClickListener(coinPopup.clickListener);
        ((TextView) popupView.findViewById(R.id.tv_get_by_free)).setOnClickListener(coinPopup.clickListener);
        ((TextView) popupView.findViewById(R.id.tv_go_recharge)).setOnClickListener(coinPopup.clickListener);
        ((TextView) popupView.findViewById(R.id.tv_icon)).setText(" 您当前所拥有的金币是" + coinPopup.coins + "个");
        popupView.findViewById(R.id.iv_show_tips).setOnClickListener(coinPopup.clickListener);
        popupView.findViewById(R.id.ll_show_vip_dialog).setOnClickListener(coinPopup.clickListener);
        coinPopup.autoFeeTipsView = (TextView) popupView.findViewById(R.id.tv_tips_auto_fee);
        coinPopup.autoFeeCheckBox = (CheckBox) popupView.findViewById(R.id.checkbox_auto_fee);
        // The coins-enough section is made visible here whatever the value of openByCoins.
        popupView.findViewById(R.id.ll_coin_enough).setVisibility(View.VISIBLE);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        // The window is stored on coinPopup only after it has been shown.
        coinPopup.popupWindow = popupWindow;

    }

    /**
     * A missing function extra falls back to FUNC_DOUBLE_OPEN (1); basicInfo and flag are null
     * when their extras are absent.
     */
    private void readIntent() {
        Intent intent = getIntent();
        functionId = intent.getIntExtra(KEY_FUNCTION, FUNC_DOUBLE_OPEN);
        basicInfo = (BasicFeaturesInfo) intent.getSerializableExtra(KEY_EXT_FUNCTION_INFO);
        flag = intent.getStringExtra(KEY_FLAG);
    }

    /**
     * Holds the intent flag; "course_in" selects tutorial-only mode and the second tutorial URL,
     * and null means normal mode.
     */
    String flag;
    /**
     * Set in initViews and nulled in onDestroy after it is destroyed; onResume and onPause check
     * it for null.
     */
    protected WebView webView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // readIntent must run before initActionBar and initViews, because the title switch and
        // applyCourseMode read functionId, basicInfo and flag.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_introduction);
        readIntent();
        initActionBar();
        userManager = UserStore.getInstance(getContext());
        vipManager = FeatureManager.getInstance(FunctionIntroductionActivity.this);
        //加载用户信息
        String userDetailJson = UserStore.getInstance(getContext()).getUserDetailJson();
        // With no stored user JSON, a network load starts; its success callback uses bottomButton
        // and moreButton, which initViews assigns on the next step.
        if (TextUtils.isEmpty(userDetailJson)) {
            showAddShortcutDialog();
        } else {
            userDetail = new Gson().fromJson(userDetailJson, UserDetail.class);
        }
        initViews();

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK re-reads the stored user JSON, and an empty store keeps the current
        // userDetail.
        if (resultCode == RESULT_OK) {
            String userDetailJson = UserStore.getInstance(getContext()).getUserDetailJson();
            if (!TextUtils.isEmpty(userDetailJson)) {
                UserDetail userDetail = new Gson().fromJson(userDetailJson, UserDetail.class);
                this.userDetail = userDetail;
            }
        }
    }

    /**
     * Builds the boxed free-id list once; later calls find it non-null and return.
     */
    private void initActionBar() {
        if (freeFunctionIds == null) {
            freeFunctionIds = new ArrayList<>();
            for (int i : FREE_FUNCTION_IDS_ARRAY) {
                freeFunctionIds.add(i);
            }
        }
    }

    /**
     * The title comes from a string resource per id; FUNC_EXTERNAL uses basicInfo's title, and any
     * other id keeps the layout's title text.
     */
    private void initViews() {
        findViewById(R.id.backIco).setOnClickListener(clickListener);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        switchLayout = (LinearLayout)findViewById(R.id.ll_switch);
        moreButton.setOnClickListener(clickListener);
        TextView title = ((TextView) findViewById(R.id.tv_title));
        switch (functionId) {
            case FUNC_APP_LOCK:
                title.setText(getString(R.string.label_app_lock));
                break;
            case FUNC_DOUBLE_OPEN:
                title.setText(getString(R.string.label_double_open));
                break;
            case FUNC_REMOVE_AD:
                title.setText(getString(R.string.label_remove_ad));
                break;
            case FUNC_VIRTUAL_PHONE:
                title.setText(getString(R.string.label_virtual_phone));
                break;
            case FUNC_VOICE_CHANGE:
                title.setText(getString(R.string.label_voice_change));
                break;
            case FUNC_VIRTUAL_LOCATION:
                title.setText(getString(R.string.label_virtual_location));
                break;
            case FUNC_VOICE_PACK:
                title.setText(getString(R.string.label_voice_pack));
                break;
            case FUNC_EXTERNAL:
                title.setText(basicInfo.getTitle());
                break;
            default:
                break;
        }
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        //上下margin
        scrollView = (ScrollView) findViewById(R.id.scrollview_function_intro);
        featuresTab = (TextView) findViewById(R.id.tv_features);
        featuresTab.setOnClickListener(clickListener);
        featuresList = (RecyclerView) findViewById(R.id.rv_features);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity2());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        featuresList.setLayoutManager(manager);
        // The adapter is given the featuresData reference itself, so later clear and addAll calls
        // on that list, followed by notifyDataSetChanged, update the rows.
        featuresAdapter = new FeaturesAdapter(FunctionIntroductionActivity.this, featuresData);
        featuresList.setAdapter(featuresAdapter);
        tutorialTab = (TextView) findViewById(R.id.tv_use_tutorial);
        tutorialTab.setOnClickListener(clickListener);
        webView = (WebView) findViewById(R.id.id_webview);
        WebSettings mWebSettings = webView.getSettings();
        // 设置支持缩放
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setUseWideViewPort(true);
        // Failed page loads are replaced with the local error message by showLoadError.
        webView.setWebViewClient(new ErrorPageWebViewClient());
        if (Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setBlockNetworkImage(false);
        bottomButton = (TextView) findViewById(R.id.tv_bottom_opration);
        // applyCourseMode runs last because it hides the cover, tab row, list and more button, and
        // those must already be looked up.
        applyCourseMode();

    }

    /**
     * Repeats the title switch from initViews, with the same fallback for unknown ids.
     */
    private void updateTitle() {
        TextView title = ((TextView) findViewById(R.id.tv_title));
        switch (functionId) {
            case FUNC_APP_LOCK:
                title.setText(getString(R.string.label_app_lock));
                break;
            case FUNC_DOUBLE_OPEN:
                title.setText(getString(R.string.label_double_open));
                break;
            case FUNC_REMOVE_AD:
                title.setText(getString(R.string.label_remove_ad));
                break;
            case FUNC_VIRTUAL_PHONE:
                title.setText(getString(R.string.label_virtual_phone));
                break;
            case FUNC_VOICE_CHANGE:
                title.setText(getString(R.string.label_voice_change));
                break;
            case FUNC_VIRTUAL_LOCATION:
                title.setText(getString(R.string.label_virtual_location));
                break;
            case FUNC_VOICE_PACK:
                title.setText(getString(R.string.label_voice_pack));
                break;
            case FUNC_EXTERNAL:
                title.setText(basicInfo.getTitle());
                break;
            default:
                break;
        }
    }

    /**
     * Repeats the list setup from initViews. Calling it creates a new adapter over the same
     * featuresData list and sets it on the RecyclerView.
     */
    private void initFeaturesList() {
        featuresTab = (TextView) findViewById(R.id.tv_features);
        featuresTab.setOnClickListener(clickListener);
        featuresList = (RecyclerView) findViewById(R.id.rv_features);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity2());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        featuresList.setLayoutManager(manager);
        featuresAdapter = new FeaturesAdapter(FunctionIntroductionActivity.this, featuresData);
        featuresList.setAdapter(featuresAdapter);
    }

    //使用教程
    private void tutorialTabBind() {
        // Looks up the tutorial tab again and binds it to the shared click listener.
        tutorialTab = (TextView) findViewById(R.id.tv_use_tutorial);
        tutorialTab.setOnClickListener(clickListener);

    }

    /**
     * 清除scrollview的margin
     */
    private void clearScrollMargin() {
        // The cast requires the scroll view's parent to be a FrameLayout. The params object is
        // changed in place without a setLayoutParams call, so the zero margins show at the next
        // layout pass.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
    }

    /**
     * Per-id button setup like the switch in onResume, except that onResume also binds virtual location.
     */
    private void bindFunctionButton() {
        // Each case returns right after binding. Ids outside the listed ones hide the button, and
        // the double-open, location and phone ids also clear the scroll margin.
        switch (functionId) {
            case FUNC_EXTERNAL:

                bindOpenAppAction();
                return;
            case FUNC_DOUBLE_OPEN:
            case FUNC_VIRTUAL_LOCATION:
            case FUNC_VIRTUAL_PHONE:
                bottomButton.setVisibility(View.GONE);
                clearScrollMargin();
                return;
            case FUNC_VOICE_PACK:
                bindOpenAppAction();
                return;
            case FUNC_APP_LOCK:
                updateBottomButton();
                return;
            case FUNC_VOICE_CHANGE:
                updateBottomButton();
                return;
            case FUNC_REMOVE_AD:
                updateBottomButton();
                bottomButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ensureUserLoaded()) {
                            EventTracker.track("2303", String.valueOf(functionId), bottomButton.getText().toString(), null);
                            showBuyDialog(v);
                        }
                    }
                });
                return;
            default:
                bottomButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The flag must equal "course_in" exactly here. Virtual phone is the only id whose bottom
     * button is forced visible, and other ids keep whatever visibility earlier code set.
     * getLoadingDialog and refreshBottomButton run it again so that a more button they show is
     * hidden again in this mode.
     */
    final void applyCourseMode() {
        if (!TextUtils.isEmpty(flag) && flag.equals("course_in")) {

            coverImage.setVisibility(View.GONE);
            switchLayout.setVisibility(View.GONE);
            featuresList.setVisibility(View.GONE);

            webView.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
            // Shows the bottom button for virtual phone even though onResume hides it for that id
            // in normal mode.
            if (functionId == FUNC_VIRTUAL_PHONE) {
                bottomButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 加载用户信息
     */
    final void showAddShortcutDialog() {
        // Loads the user detail for the stored token. On success it stores the result, sets the
        // button text, binds the final click action and then sets the more button's visibility, in
        // that order.
        final String token = userManager.getToken();
        //先加载用户信息
        UserDetailManager manager2 = UserDetailManager.getInstance(getContext());
        manager2.loadUserDetail(token, new UserDetailCallback() {
            @Override
            public void onSuccess(UserDetail detail) {
                if (isGone()) {
                    return;
                }
                userDetail = detail;
                updateBottomButton();
                bindBottomButtonClick();
                getLoadingDialog();
            }

            @Override
            public void onError(String s) {
                // A failed load only clears userDetail; no message is shown, so the next tap
                // retries through ensureUserLoaded.
                userDetail = null;
            }
        });
    }

    /**
     * Returns true when userDetail is present. Otherwise it starts a reload, shows a fetching-data
     * toast and returns false, so the caller skips the action for this tap.
     */
    private boolean ensureUserLoaded() {
        boolean loaded = true;
        if (userDetail == null) {
            showAddShortcutDialog();
            loaded = false;
            Toast.makeText(getContext(), "正在获取数据...", Toast.LENGTH_SHORT).show();
        }
        return loaded;
    }

    /**
     * The more button is shown only when the user's entry for functionId is open and not yet
     * expired, and hidden when there is no userDetail. With no matching entry, its visibility is
     * left unchanged.
     */
    private void getLoadingDialog() {
        if (userDetail == null) {
            moreButton.setVisibility(View.GONE);
        } else {
            List<UserDetail.FunctionsBeanX> functions = userDetail.getFunctions();
            if (functions != null && functions.size() > 0) {
                for (int i = 0, n = functions.size(); i < n; i++) {
                    UserDetail.FunctionsBeanX function = functions.get(i);
                    if (functionId == function.getFunctionId()) {
                        if (function.isIsOpen()) {
                            // expireTime is compared with System.currentTimeMillis(), so it is
                            // epoch milliseconds. An expireTime 1,000 ms in the future shows the
                            // button; once that time passes, the next call hides it.
                            if (System.currentTimeMillis() < function.getExpireTime()) {

                                moreButton.setVisibility(View.VISIBLE);
                            } else {
                                moreButton.setVisibility(View.GONE);
                            }
                        } else {
                            moreButton.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        // Hides the more button again in course mode, whatever the loop decided.
        applyCourseMode();
    }

    /**
     * Sets only the button's text, visibility and enabled state, never its click action. For
     * example, voice change (7) for a non-VIP user in normal mode gets the open-VIP text, while
     * app lock (4) gets the set-up text whatever the VIP state.
     */
    private void updateBottomButton() {
        if (!TextUtils.isEmpty(flag) && flag.equalsIgnoreCase("course_in")) {
            if (freeFunctionIds.contains(functionId)) {
                bottomButton.setVisibility(View.GONE);
                clearScrollMargin();
                return;
            }
            //查询用户是不是VIP
            boolean isVip = userDetail != null && userDetail.isVip();
            if (isVip) {
                bottomButton.setVisibility(View.GONE);
                clearScrollMargin();
            } else {
                bottomButton.setText(R.string.openVip);
                bottomButton.setVisibility(View.VISIBLE);
            }
        } else {
            // In normal mode a free id keeps its current text unless it is app lock. Voice pack
            // (2), for instance, keeps the enter-app text that bindOpenAppAction set.
            if (freeFunctionIds.contains(functionId)) {
                if (functionId == FUNC_APP_LOCK) {
                    bottomButton.setText(R.string.setup_and_use);
                }
                return;
            }
            // Without user data the non-free ids show the open-VIP text, and the enabled state is
            // left as it is.
            if (userDetail == null) {
                bottomButton.setText(R.string.openVip);
                return;
            }
            if (userDetail.isVip()) {
                bottomButton.setText(R.string.setup_and_use);
                bottomButton.setEnabled(true);

            } else {
                bottomButton.setText(R.string.openVip);
                bottomButton.setEnabled(true);
            }
        }
    }


    /**
     * Sets the bottom button's final tap action. With the "course_in" flag, a tap opens the VIP
     * page only when user detail is loaded, isLoggedIn() holds and the user is not VIP. Otherwise
     * it binds the app-lock and voice-change ids and leaves every other id's listener as it is.
     */
    private void bindBottomButtonClick() {
        if (!TextUtils.isEmpty(flag) && flag.equalsIgnoreCase("course_in")) {
            bottomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLoggedIn() && userDetail != null && !userDetail.isVip()) {
                        VipOpenActivity.start(getContext());
                    }
                }
            });
        } else if (functionId == FUNC_APP_LOCK || functionId == FUNC_VOICE_CHANGE) {
            bottomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (functionId) {
                        case FUNC_APP_LOCK:
                            openAppLock();
                            break;
                        case FUNC_VOICE_CHANGE:
                            if (userDetail == null) {
                                ensureUserLoaded();
                            } else if (userDetail.isVip()) {
                                VoiceChangeSettingActivity.startWithFlags(getContext());
                            } else {
                                VipOpenActivity.start(getContext());
                            }
                            break;
                    }
                }
            });
        }


    }
    /**
     * When ConfigStore2 reports the lock as open, AppLockActivity starts with the entry-check
     * flag; otherwise it starts with the input flag.
     */
    private void openAppLock() {
        ConfigStore2 configStore = new ConfigStore2(FunctionIntroductionActivity.this);
        if (configStore.isLockOpen()) {
            AppLockActivity.start((Context) this, "app_lock_flag_entry_check");
        } else {
            AppLockActivity.start((Context) this, "app_lock_flag_input");
        }
    }

    /**
     * Binds the same tap action that onResume gives FUNC_REMOVE_AD: a tracking event carrying the
     * current button text, then the coin unlock dialog.
     */
    private void bindPurchaseClick() {
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ensureUserLoaded()) {
                    EventTracker.track("2303", String.valueOf(functionId), bottomButton.getText().toString(), null);
                    showBuyDialog(v);
                }
            }
        });
    }

    /**
     * The package is read at tap time: from basicInfo for FUNC_EXTERNAL, otherwise from
     * functionDetail, which must already be loaded by then.
     */
    private void bindOpenAppAction() {
        bottomButton.setText("立即进入应用体验");
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pkg = null;
                if (FUNC_EXTERNAL == functionId) {
                    pkg = basicInfo.getOpenPackageName();
                } else {
                    pkg = functionDetail.getDetail().getOpenPackageName();
                }
                // A package already installed through VirtualAppManager is launched through
                // ProcessRegistry; otherwise AppDetailActivity opens for that package.
                if (VirtualAppManager.get().isInstalled(pkg)) {
                    ProcessRegistry.get().launchApp(0, pkg);
                } else {
                    AppDetailActivity.start(FunctionIntroductionActivity.this, pkg);
                }
            }
        });
    }

    /**
     * purchaseState 0 shows the renew text with the button enabled; 1, set when auto-fee was
     * chosen, shows the already-opened text with the button disabled.
     */
    private void refreshBottomButton() {
        if (purchaseState == 0) {
            bottomButton.setText("立即续费");
            bottomButton.setEnabled(true);
            //同时显示更多按钮
        } else {
            bottomButton.setText("此功能已开通");
            bottomButton.setEnabled(false);

        }
        // The more button is shown after any successful purchase, and applyCourseMode hides it
        // again in course mode.
        moreButton.setVisibility(View.VISIBLE);
        applyCourseMode();
    }

    /**
     * Only delegates; onBackPressed below does the same.
     */
    @Override
    public void finish() {
        super.finish();
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the features tab is visible, back closes the screen even if the WebView has
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK && featuresList.getVisibility() == View.VISIBLE) {
            finish();
            return true;
        }
        // On the tutorial tab, or in course mode where the list is hidden, back steps through the
        // web history first and only then falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();   //goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onRestart() {
        // onResume follows onRestart, so a detail read here from storage is in place before
        // onResume binds the button. A network load started here applies its own button updates
        // when it finishes.
        super.onRestart();
        //刷新用户信息
        String userDetailJson = UserStore.getInstance(getContext()).getUserDetailJson();
        if (TextUtils.isEmpty(userDetailJson)) {
            showAddShortcutDialog();
        } else {
            userDetail = new Gson().fromJson(userDetailJson, UserDetail.class);
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        // -1 is FUNC_EXTERNAL. This branch repeats loadIntroduce and the other branch repeats
        // loadFunctionDetail, so the list, tutorial and cover reload on every resume.
        if (-1 == functionId) {
            List<String> list1 = basicInfo.getIntroduce();
            final List<FeaturesInfo> features1 = new ArrayList<>();
            for (int i = 0, n = list1.size(); i < n; i++) {
                FeaturesInfo introduce2 = new FeaturesInfo(list1.get(i));
                features1.add(introduce2);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    featuresData.clear();
                    featuresData.addAll(features1);
                    featuresAdapter.notifyDataSetChanged();
                    String tutorialUrl = null;
                    if (!TextUtils.isEmpty(flag) && flag.equals("course_in")) {
                        tutorialUrl = basicInfo.getTutorial2();
                        webView.loadUrl(tutorialUrl);
                    } else {
                        tutorialUrl = basicInfo.getTutorial();
                        webView.loadUrl(tutorialUrl);
                    }
                    BannerImageLoader imageLoader = new BannerImageLoader();
                    String imageUrl = basicInfo.getCover();
                    imageLoader.displayImage(FunctionIntroductionActivity.this, imageUrl, coverImage);
                }
            });
        } else {
            FeatureManager manager = FeatureManager.getInstance(getContext());
            final ListRefreshCallback getFunDetailCallback = new ListRefreshCallback() {

                @Override
                public void onResult(List list) {
                    if (isGone()) {
                        return;
                    }
                    ArrayList<FunctionDetail> detailList = (ArrayList<FunctionDetail>) list;
                    for (int i = 0, m = detailList.size(); i < m; i++) {
                        if (functionId == detailList.get(i).getFunctionId()) {
                            functionDetail = detailList.get(i);
                            List<String> list1 = functionDetail.getDetail().getIntroduce();
                            final List<FeaturesInfo> features1 = new ArrayList<>();
                            for (int j = 0, len = list1.size(); j < len; j++) {
                                FeaturesInfo introduce2 = new FeaturesInfo(list1.get(j));
                                features1.add(introduce2);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    featuresData.clear();
                                    featuresData.addAll(features1);
                                    featuresAdapter.notifyDataSetChanged();
                                    String tutorialUrl = null;
                                    if (!TextUtils.isEmpty(flag) && flag.equals("course_in")) {
                                        tutorialUrl = functionDetail.getDetail().getTutorial2();
                                        webView.loadUrl(tutorialUrl);
                                    } else {
                                        tutorialUrl = functionDetail.getDetail().getTutorial();
                                        webView.loadUrl(tutorialUrl);
                                    }
                                    BannerImageLoader imageLoader = new BannerImageLoader();
                                    String imageUrl = functionDetail.getCover();
                                    imageLoader.displayImage(FunctionIntroductionActivity.this, imageUrl, coverImage);

                                }
                            });
                        }
                    }
                }

                @Override
                public void onComplete() {
                    if (isGone()) {
                    }
                }
            };

            // A loaded cache makes onResult run right away on the main thread; otherwise the fetch
            // result arrives through LoadCallback, and the runOnUiThread calls cover either case.
            if (manager.functionsLoaded && manager.functions != null) {
                getFunDetailCallback.onResult(manager.functions);
            } else {
                manager.functionsLoaded = false;
                manager.service.fetchVoiceList(new FeatureManager.LoadCallback(manager, getFunDetailCallback));
            }
        }
        // webView is null only after onDestroy, so this check guards late resumes.
        if (webView != null) {
            webView.onResume();
        }
        // Binds the button for the id on each resume. Unlike bindFunctionButton, virtual location
        // here gets the set-up text and the bindDialogButton(false) action.
        switch (functionId) {
            case FUNC_EXTERNAL:
                bindOpenAppAction();
                break;
            case FUNC_DOUBLE_OPEN:
            case FUNC_VIRTUAL_PHONE:
                bottomButton.setVisibility(View.GONE);
                clearScrollMargin();
                break;
            // The tap opens LocationSettingsActivity once the user detail is loaded.
            case FUNC_VIRTUAL_LOCATION:
                bottomButton.setText(R.string.setup_and_use);
                bindDialogButton(false);
                break;
            case FUNC_VOICE_PACK:
                bindOpenAppAction();
                break;
            case FUNC_APP_LOCK:
                updateBottomButton();
                break;
            case FUNC_VOICE_CHANGE:
                updateBottomButton();
                break;
            // The text comes from updateBottomButton; the tap records the current text and opens
            // the coin unlock dialog after ensureUserLoaded succeeds.
            case FUNC_REMOVE_AD:
                updateBottomButton();
                bottomButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ensureUserLoaded()) {
                            EventTracker.track("2303", String.valueOf(functionId), bottomButton.getText().toString(), null);
                            showBuyDialog(v);
                        }
                    }
                });
                break;
            default:
                bottomButton.setVisibility(View.GONE);
                break;
        }
        // Runs after the switch above. In normal mode it binds only FUNC_APP_LOCK and
        // FUNC_VOICE_CHANGE, so the listeners the switch gave the other ids stay.
        bindBottomButtonClick();
    }

    @Override
    public void onDestroy() {
        // The WebView is detached from its parent before destroy and then nulled. This happens
        // only while it still has a parent.
        if (webView != null && webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pairs with webView.onResume in onResume, so the tutorial page is paused while the screen
        // is in the background.
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }
}
