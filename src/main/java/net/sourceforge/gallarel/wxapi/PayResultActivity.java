/*
 * Shows a payment result screen. onCreate reads the intent extras and, 2 seconds later on the main
 * looper, sends them by payType to the WeChat, Alipay or QQ handler. Each handler turns the
 * errorCode extra into a cancel or failure message, or, on success, asks the server to confirm the
 * order. A confirmed order shows the success image, posts a PayEmptyHolder on EventBus and sends a
 * local ACTION_PAY_SUCCESS broadcast. Every handler reports a stats event carrying the raw code.
 * The query*Status methods repeat the same server check using the ids stored in the fields.
 */
package net.sourceforge.gallarel.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiCallback;
import app.api.ApiUrlConfig;
import app.EventBus;
import app.api.OrderQueryRequester;
import app.api.PairQueryRequester;
import app.api.PayEmptyHolder;
import app.api.PayPageLauncher;
import app.api.StatsReporter;
import app.api.ThreeArgRequester;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Displays pay result
 */

public class PayResultActivity extends BaseActivity {

    /**
     * Values of the "payType" extra; QPayCallbackActivity sends PAY_TYPE_QPAY.
     */
    public static final int PAY_TYPE_WECHAT = 1;
    public static final int PAY_TYPE_ALIPAY = 2;
    public static final int PAY_TYPE_QPAY = 3;
    /**
     * Sent through LocalBroadcastManager only after the server confirms payment.
     */
    public static final String ACTION_PAY_SUCCESS = "action_pay_success";
    ImageView backIcon;
    TextView toolbarTitle;
    TextView explanation;
    ImageView resultImage;
    TextView resultTip;
    TextView returnButton;
    LinearLayout loadingLayout;
    LinearLayout resultLayout;
    /**
     * Stays 0 until the delayed runnable reads the extra. Any value other than 1, 2 or 3 runs no
     * handler, so the result layout is never shown.
     */
    private int payType = 0;
    /**
     * Saved by the WeChat and QQ handlers so queryWechatStatus and queryQPayStatus can rerun the
     * check.
     */
    private String prepayId;
    private String outTradeNo;

    private void handleWechatResult(Bundle result) {
        // A null bundle counts as cancelled (-2). A missing errorCode gives -999. Like any code
        // other than -2 and 0, it shows failure.
        int code = result == null ? -2 : result.getInt("errorCode", -999);
        if (code == -2) { // trade cancelled
            showResult(false, "交易取消");
        } else if (code == 0) { // trade success
            String prepayId = result.getString("prepayId");
            String outTradeNo = result.getString("outTradeNo");
            this.prepayId = prepayId;
            this.outTradeNo = outTradeNo;
            // The server confirms only when "ret" is 0, "result" has "data" and data.trade_state
            // equals exactly "SUCCESS". Any other reply shows the long query-error message.
            new ThreeArgRequester(getApplicationContext()).queryTriple(prepayId, outTradeNo, ApiUrlConfig.getInstance().weChatAppId, new ApiCallback() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Object obj) {
                    JsonElement mRetJson = (JsonElement) obj;

                    JsonObject result = mRetJson.getAsJsonObject().get("result").getAsJsonObject();

                    if (mRetJson.getAsJsonObject().get("ret").getAsInt() == 0 && result.has("data")) {

                        JsonObject data = result.get("data").getAsJsonObject();

                        if (data.get("trade_state").getAsString().equals("SUCCESS")) { // 成功
                            showResult(true, "支付成功");
                            // Order on success: update the screen, post the EventBus event, then
                            // send the local broadcast.
                            EventBus.getInstance().post(new PayEmptyHolder());
                            notifyPaySuccess();
                        } else {
                            showResult(false, "查询支付结果异常，如确定支付成功，可尝试返回应用刷新状态。如有疑问, 请联系我们的客服");
                        }
                    } else {
                        showResult(false, "查询支付结果异常，如确定支付成功，可尝试返回应用刷新状态。如有疑问, 请联系我们的客服");
                    }
                }

                @Override
                public void onFailure() {
                    showResult(false, "支付失败");
                }
            });
        } else {
            showResult(false, "支付失败");
        }
        // Reported as soon as the code is read, before the server query returns. Example: code 0
        // is logged as "0" under event 10101 even if the later check fails.
        StatsReporter.reportEventWithParams("10101", String.valueOf(code), PayPageLauncher.referer);
    }

    /**
     * Shows the success or fail image, sets the message, then swaps the loading layout for the
     * result layout.
     */
    final void showResult(boolean success, String desc) {
        if (success) {
            resultImage.setImageResource(R.drawable.success);
        } else {
            resultImage.setImageResource(R.drawable.fail);
        }
        resultTip.setText(desc);
        loadingLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
    }

    private void handleAlipayResult(Bundle result) {
        // result is non-null here because onCreate posts the handlers only when extras exist. A
        // missing errorCode gives -999, which shows failure.
        int code = result.getInt("errorCode", -999);
        if (code == 9000) { // trade success
            outTradeNo = result.getString("outTradeNo");
            // Alipay confirmation needs only outTradeNo, and success means "ret" is 0. No
            // trade_state is checked.
            new PairQueryRequester(getApplicationContext()).queryPair(outTradeNo, ApiUrlConfig.getInstance().alipayAppId, new ApiCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(Object obj) {
                    JsonElement mRetJson = (JsonElement) obj;

                    if (mRetJson.getAsJsonObject().get("ret").getAsInt() == 0) {

                        showResult(true, "支付成功");
                        EventBus.getInstance().post(new PayEmptyHolder());
                        notifyPaySuccess();
                    } else {
                        showResult(false, "查询支付结果异常");
                    }
                }

                @Override
                public void onFailure() {
                    showResult(false, "支付失败");
                }
            });
        } else if (code == -2) { // cancelled
            showResult(false, "交易已取消");
        } else {
            showResult(false, "支付失败");
        }
        // Uses event id 10102 for Alipay, next to 10101 for WeChat and 10103 for QQ.
        StatsReporter.reportEventWithParams("10102", String.valueOf(code), PayPageLauncher.referer);

    }

    private void handleQPayResult(Bundle result) {
        // QPayCallbackActivity maps a user cancel to -1001. A null bundle gives -2, which matches
        // neither branch. So do -1000, -1002 and other SDK codes; failure is shown for all of
        // them.
        int code = result == null ? -2 : result.getInt("errorCode", -999);
        if (code == -1001) { // trade cancelled
            showResult(false, "交易取消");
        } else if (code == 0) { // trade success
            // QPayCallbackActivity stores "prepayId" as an int, and Bundle.getString returns null
            // for a value of another type.
            String prepayId = result.getString("prepayId");
            String outTradeNo = result.getString("outTradeNo");
            this.prepayId = prepayId;
            this.outTradeNo = outTradeNo;
            // Same ret, data and trade_state check as the WeChat path, but with the shorter error
            // message.
            new OrderQueryRequester(getApplicationContext()).sendRequest(prepayId, outTradeNo, ApiUrlConfig.getInstance().qqAppId, new ApiCallback() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Object obj) {
                    JsonElement mRetJson = (JsonElement) obj;

                    JsonObject result = mRetJson.getAsJsonObject().get("result").getAsJsonObject();

                    if (mRetJson.getAsJsonObject().get("ret").getAsInt() == 0 && result.has("data")) {

                        JsonObject data = result.get("data").getAsJsonObject();

                        if (data.get("trade_state").getAsString().equals("SUCCESS")) { // 成功
                            showResult(true, "支付成功");
                            EventBus.getInstance().post(new PayEmptyHolder());
                            notifyPaySuccess();
                        } else {
                            showResult(false, "查询支付结果异常");
                        }
                    } else {
                        showResult(false, "查询支付结果异常");
                    }
                }

                @Override
                public void onFailure() {
                    showResult(false, "支付失败");
                }
            });
        } else {
            showResult(false, "支付失败");
        }
        StatsReporter.reportEventWithParams("10103", String.valueOf(code), PayPageLauncher.referer);
    }

    /**
     * Re-checks an Alipay order from the stored outTradeNo, with the same rule as
     * handleAlipayResult.
     */
    private void queryAlipayStatus() {
        new PairQueryRequester(getApplicationContext()).queryPair(outTradeNo, ApiUrlConfig.getInstance().alipayAppId, new ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object obj) {
                JsonElement mRetJson = (JsonElement) obj;

                if (mRetJson.getAsJsonObject().get("ret").getAsInt() == 0) {

                    showResult(true, "支付成功");
                    EventBus.getInstance().post(new PayEmptyHolder());
                    notifyPaySuccess();
                } else {
                    showResult(false, "查询支付结果异常");
                }
            }

            @Override
            public void onFailure() {
                showResult(false, "支付失败");
            }
        });
    }

    /**
     * Re-checks a WeChat order from the stored prepayId and outTradeNo.
     */
    private void queryWechatStatus() {
        new ThreeArgRequester(getApplicationContext()).queryTriple(prepayId, outTradeNo, ApiUrlConfig.getInstance().weChatAppId, new ApiCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object obj) {
                JsonElement mRetJson = (JsonElement) obj;

                JsonObject result = mRetJson.getAsJsonObject().get("result").getAsJsonObject();

                if (mRetJson.getAsJsonObject().get("ret").getAsInt() == 0 && result.has("data")) {

                    JsonObject data = result.get("data").getAsJsonObject();

                    if (data.get("trade_state").getAsString().equals("SUCCESS")) { // 成功
                        showResult(true, "支付成功");
                        EventBus.getInstance().post(new PayEmptyHolder());
                        notifyPaySuccess();
                    } else {
                        showResult(false, "查询支付结果异常，如确定支付成功，可尝试返回应用刷新状态。如有疑问, 请联系我们的客服");
                    }
                } else {
                    showResult(false, "查询支付结果异常，如确定支付成功，可尝试返回应用刷新状态。如有疑问, 请联系我们的客服");
                }
            }

            @Override
            public void onFailure() {
                showResult(false, "支付失败");
            }
        });
    }

    /**
     * Re-checks a QQ order from the stored ids.
     */
    private void queryQPayStatus() {
        new OrderQueryRequester(getApplicationContext()).sendRequest(prepayId, outTradeNo, ApiUrlConfig.getInstance().qqAppId, new ApiCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object obj) {
                JsonElement mRetJson = (JsonElement) obj;

                JsonObject result = mRetJson.getAsJsonObject().get("result").getAsJsonObject();

                if (mRetJson.getAsJsonObject().get("ret").getAsInt() == 0 && result.has("data")) {

                    JsonObject data = result.get("data").getAsJsonObject();

                    if (data.get("trade_state").getAsString().equals("SUCCESS")) { // 成功
                        showResult(true, "支付成功");
                        EventBus.getInstance().post(new PayEmptyHolder());
                        notifyPaySuccess();
                    } else {
                        showResult(false, "查询支付结果异常");
                    }
                } else {
                    showResult(false, "查询支付结果异常");
                }
            }

            @Override
            public void onFailure() {
                showResult(false, "支付失败");
            }
        });
    }

    private void notifyPaySuccess() {
        Intent intent = new Intent(ACTION_PAY_SUCCESS);
        // The broadcast reaches only receivers registered in this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected final void preInit() {
        super.preInit();
    }

    @Override
    protected final void initViews() {
        super.initViews();
        // All views are looked up here, so showResult and initListeners depend on initViews having
        // run.
        backIcon = (ImageView) findViewById(R.id.back_icon);
        this.toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        this.explanation = (TextView) findViewById(R.id.shuoming);
        // INVISIBLE keeps the view's space in the layout while hiding it.
        this.explanation.setVisibility(View.INVISIBLE);

        toolbarTitle.setText("支付结果");

        resultImage = (ImageView) findViewById(R.id.pay_result_img);
        resultTip = (TextView) findViewById(R.id.pay_result_tip);
        returnButton = (TextView) findViewById(R.id.return_btn);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        resultLayout = (LinearLayout) findViewById(R.id.layout_result);
    }

    @Override
    protected final void initListeners() {
        super.initListeners();
        // Both the back icon and the return button just close the screen.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected final void initStatusBar() {
        super.initStatusBar();
        try {
            // Runs after super.initStatusBar, which created statusBarManager. A failure is printed
            // and the default bar stays.
            statusBarManager.statusBarColor(R.color.main_color).fitsSystemWindows().apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final int getLayoutId() {
        return (R.layout.pay_result);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate runs the whole setup chain, so the views exist before the delayed
        // runnable uses them.
        super.onCreate(savedInstanceState);

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The 2000 ms delay comes before the result is handled. Until then the loading layout
            // is shown as the XML sets it.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // getInt defaults to 0 when "payType" is missing.
                    payType = extras.getInt("payType");
                    if (payType == PAY_TYPE_WECHAT) {
                        handleWechatResult(extras);
                    } else if (payType == PAY_TYPE_ALIPAY) {
                        handleAlipayResult(extras);
                    } else if (payType == PAY_TYPE_QPAY) {
                        handleQPayResult(extras);
                    }
                }
            }, 2000);
        }
    }
}
