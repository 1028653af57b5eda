// Stand-in for the Alipay SDK's internal result status (ResultStatus), for H5PayController: only the two
// failures it reports, with Alipay's codes and messages.
package app.api;

public enum ResultStatus {
    FAILED(4000, "订单支付失败"),
    NETWORK_ERROR(6002, "网络连接出错");

    public final int code;
    public final String memo;

    ResultStatus(int code, String memo) {
        this.code = code;
        this.memo = memo;
    }

    /** The status with this code; FAILED for any other. */
    public static ResultStatus fromCode(int code) {
        for (ResultStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return FAILED;
    }
}
