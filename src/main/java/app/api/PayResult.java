package app.api;

import java.util.Map;

/**
 * The answer of an Alipay payment (AlipayTask.pay): resultStatus (9000 paid, 6001 left by the
 * user, other codes failed), result (the signed answer JSON when paid) and memo.
 */
public final class PayResult {
    public String resultStatus;
    public String result;
    public String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }
}
