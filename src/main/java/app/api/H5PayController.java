/*
 * Runs a payment for an order string. OrderFormatter first formats the order, then an installed
 * client of version 73 or newer is asked to authorize through AppAuthHelper. The H5 flow is used
 * instead when the client is missing or too old, or when it answers "failed". The H5 flow sends
 * the order with H5PayRequest, takes the first WapPay action from the form's onload data, opens
 * H5AuthActivity on its URL and blocks on authLock until woken, then reads PayResult.authResult.
 * executePay wraps this in the loading dialog, and on every exit it runs a config sync and a stats
 * submission.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.sdk.app.H5AuthActivity;

import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class H5PayController {

    /**
     * 支持客户端授权的最小客户端版本号
     */
    private static final int MIN_CLIENT_VERSION = 73;
    /**
     * 认证界面退出的锁对象
     */
    public static final Object authLock = AppAuthHelper.class;
    /**
     * loading，等待用户确认登录H5授权
     */
    private LoadingDialog loading;

    /**
     * Hosts the loading dialog, launches H5AuthActivity and serves as the context for formatting,
     * config sync and stats.
     */
    private Activity activity;

    /**
     * @param activity 当前Activity
     */
    private H5PayController(Activity activity) {
        super();
        this.activity = activity;
        // Attaches the activity to the shared ContextHolder; the SdkConfig instance fetched here
        // is discarded.
        ContextHolder holder = ContextHolder.getInstance();
        SdkConfig.getInstance();
        holder.attach(this.activity);
        StatsRecorder.init(activity);
        // Shared by both payment paths; showLoading and hideLoading skip it when null.
        loading = new LoadingDialog(activity, "去支付宝授权");
    }

    /**
     * 优先通过客户端授权，客户端不支持或授权失败时改用H5
     */
    private String authorize(Activity payActivity, String orderInfo) {
        // Makes the same client-first, H5-fallback choice as executePay, but without executePay's
        // exception fallback, config sync or stats submission.
        String authInfo = new OrderFormatter(activity).format(orderInfo);
        String result;
        if (isClientSupported(payActivity)) {
            result = new AppAuthHelper(payActivity, new AuthCallback(this)).auth(authInfo);
            // A "failed" answer from the client moves to the H5 path; a null or empty answer
            // becomes the default result.
            if (TextUtils.equals(result, "failed")) {
                result = runH5Pay(payActivity, authInfo);
            } else if (TextUtils.isEmpty(result)) {
                result = PayResult.defaultResult();
            }
        } else {
            result = runH5Pay(payActivity, authInfo);
        }
        return result;
    }

    /**
     * 执行支付并将结果解析为Map
     *
     * @param v2 是否显示loading
     * @return 解析后的支付结果
     */
    private Map<String, String> parseResultMap(String payInfo, boolean v2) {
        // ResultParser turns executePay's result string into key/value pairs.
        return ResultParser.parse(executePay(payInfo, v2));
    }

    /**
     * @return 授权回调
     */
    private AppAuthHelper.Callback createCallback() {
        return new AuthCallback(this);
    }

    /**
     * 判断已安装的客户端版本是否支持客户端授权
     *
     * @param ctx activity上下文
     * @return 客户端版本号是否支持
     */
    private static boolean isClientSupported(Context ctx) {
        boolean r = false;
        try {
            // A missing package throws NameNotFoundException, which leaves r false; versionCode 72
            // gives false and 73 gives true.
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ClientInfo.getPackageName(), PackageManager.GET_META_DATA);
            if (packageInfo != null && packageInfo.versionCode >= MIN_CLIENT_VERSION) {
                r = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return r;
    }

    /**
     * 使用wapPay手段进行交易，不会调用支付宝客户端。
     *
     * @param orderInfo 执行订单信息
     * @return 当直接调用H5支付时，返回的字符串结果
     */
    private String runH5Pay(Activity payActivity, String orderInfo) {
        showLoading();

        // Set only for network errors, so any other failure, including a response with no WapPay
        // action, ends as FAILED.
        ResultStatus error = null;
        try {
            H5PayRequest wapPay = new H5PayRequest();
            JSONObject htmlResult = wapPay.send(payActivity, orderInfo).getData();
            // A response without form makes this chained lookup throw, and the Throwable catch
            // then maps that to FAILED.
            List<FormAction> actions = FormAction.parse(htmlResult.optJSONObject("form").optJSONObject("onload"));

            // Dismissed before the auth page opens; finally dismisses again on every exit,
            // including the early return.
            hideLoading();

            // Only the first WapPay action is used; if none matches, the loop falls through to the
            // FAILED result.
            for (int i = 0; i < actions.size(); i++) {
                if (actions.get(i).type == ActionType.WapPay) {
                    return openH5Auth(actions.get(i));
                }
            }
        } catch (IOException e) {
            // IOException maps to NETWORK_ERROR and is recorded as net; other throwables are
            // recorded as biz events.
            error = ResultStatus.fromCode(ResultStatus.NETWORK_ERROR.code);
            StatsRecorder.recordException("net", e);
        } catch (Throwable e) {
            StatsRecorder.recordEvent("biz", "H5AuthDataAnalysisError", e);
        } finally {
            hideLoading();
        }
        if (error == null) {
            error = ResultStatus.fromCode(ResultStatus.FAILED.code);
        }
        // The result string carries the status code and memo with an empty result body.
        return PayResult.format(error.code, error.memo, "");
    }

    /**
     * 从订单中提取信息或转换生成订单，调用网络请求，获得网络结果后，转为可用的字符串数据
     *
     * @param rawOrder 服务器交易获得的字符串 或 本地生成的服务器可用的字符串
     * @return 交易结果字符串
     */
    private String executePay(String rawOrder, boolean isShowLoading) {
        if (isShowLoading) {
            showLoading();
        }
        // Attaches the current activity to ContextHolder again before each payment.
        ContextHolder holder = ContextHolder.getInstance();
        Activity current = activity;
        SdkConfig.getInstance();
        holder.attach(current);
        // Returned when formatting or authorization throws an Exception; the finally block still
        // runs first.
        String defaultResult = PayResult.defaultResult();
        String payResult;
        try {
            Activity biz = activity;
            OrderFormatter processInvoke = new OrderFormatter(activity);
            String authName = processInvoke.format(rawOrder);
            if (isClientSupported(biz)) {
                payResult = new AppAuthHelper(biz, new AuthCallback(this)).auth(authName);
                if (TextUtils.equals(payResult, "failed")) {
                    payResult = runH5Pay(biz, authName);
                } else if (TextUtils.isEmpty(payResult)) {
                    payResult = PayResult.defaultResult();
                }
            } else { // use the h5 sdk to pay
                payResult = runH5Pay(biz, authName);
            }
        } catch (Exception e) {
            return defaultResult;
        } finally {
            // Runs on success and on exception alike: config sync, then dialog dismissal, then
            // stats keyed by the raw order.
            ConfigSync.getInstance().sync(activity);
            hideLoading();
            StatsRecorder.submit(activity, rawOrder);
        }
        return payResult;
    }

    /**
     * 显示授权登录界面
     */
    private void showLoading() {
        if (loading != null) {
            loading.show();
        }
    }

    /**
     * 隐藏授权登录界面
     */
    final void hideLoading() {
        // Package-private, so other classes in app.api can close the dialog.
        if (loading != null) {
            loading.dismiss();
        }
    }

    /**
     * 打开H5安全支付登录授权界面，同步等待用户登录授权
     *
     * @return H5安全支付登录授权结果
     */
    private String openH5Auth(FormAction action) {
        // Only the first parameter is read, and it is treated as the page URL.
        String url = action.params[0];

        Bundle bundle = new Bundle();
        bundle.putString("url", url);

        Intent intent = new Intent(activity, H5AuthActivity.class);
        intent.putExtras(bundle);
        // startActivity returns at once, so the wait below is what makes this method synchronous.
        activity.startActivity(intent);

        // Blocks the calling thread until another thread calls notify on authLock; an interrupt
        // returns the default result without reading authResult.
        synchronized (authLock) {
            try {
                authLock.wait();
            } catch (InterruptedException e) {
                return PayResult.defaultResult();
            }
        }
        // A shared static read after waking; a null or empty value falls back to the default
        // result.
        String result = PayResult.authResult;
        if (TextUtils.isEmpty(result)) {
            result = PayResult.defaultResult();
        }
        return result;
    }
}
