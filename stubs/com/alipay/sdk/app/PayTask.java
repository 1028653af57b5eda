// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask), a billing host that can't be reached
// here: no Alipay app or server answers, so every payment ends as Alipay reports a payment the user left
// (resultStatus 6001), and nothing is paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Pays the signed order string; answers resultStatus, memo and result as the SDK does. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
