package app.api;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays an Alipay order string through the Alipay SDK (PayTask.payV2). It blocks until Alipay
 * answers, so it runs on a worker thread; the answer holds resultStatus, memo and result.
 */
public final class AlipayTask {
    private final Activity activity;

    public AlipayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> pay(String orderInfo) {
        return new PayTask(activity).payV2(orderInfo, true);
    }
}
