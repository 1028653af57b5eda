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
    /**
     * The answer the H5 sign-in page leaves for H5PayController; null until one is set.
     */
    public static String authResult;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    /**
     * The answer string of a payment, in the form the Alipay SDK answers with:
     * resultStatus={code};memo={memo};result={result}.
     */
    public static String format(int resultStatus, String memo, String result) {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    /**
     * The answer of a payment that got no answer: left by the user (6001), nothing paid.
     */
    public static String defaultResult() {
        return format(6001, "用户中途取消", "");
    }
}
