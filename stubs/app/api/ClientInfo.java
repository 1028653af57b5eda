// Stand-in for the Alipay SDK's internal client info (ClientInfo), for H5PayController: names the Alipay
// app's package, which is looked up on the device to choose client or H5 payment.
package app.api;

public final class ClientInfo {

    private ClientInfo() {
    }

    public static String getPackageName() {
        return "com.eg.android.AlipayGphone";
    }
}
