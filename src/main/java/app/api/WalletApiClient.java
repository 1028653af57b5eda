/*
 * Process-wide client over WalletApi. getInstance builds one instance through ApiManager2 with a
 * timeout. Each method forwards its arguments to the matching WalletApi call, followed by the
 * device fields imei through uuid held by the base class and then getOpenId(). The Observable is
 * returned untouched, so nothing is sent until a caller subscribes.
 */
package app.api;

import android.content.Context;
import io.reactivex.Observable;
import com.google.gson.JsonElement;

public class WalletApiClient extends ApiManager2<WalletApi> {

    /**
     * volatile, so a thread that skips the lock in getInstance sees a fully built client.
     */
    private static volatile WalletApiClient instance;

    /**
     * 单例
     *
     * @param context 上下文
     * @return 接口实例
     */
    public static WalletApiClient getInstance(Context context, int timeout) {
        // Fast path without locking once the client exists. context and timeout are used only by
        // the call that creates the client, and later calls get that client whatever they pass.
        if (instance == null) {
            synchronized (WalletApiClient.class) {
                // Checked again inside the lock, so two threads that both saw null create only one
                // client.
                if (instance == null) {
                    instance = new WalletApiClient(context, timeout);
                }
            }
        }
        return instance;
    }

    private WalletApiClient(Context context, int timeout) {
        // Passes WalletApi.class and the timeout to ApiManager2, whose service field the methods
        // below cast to WalletApi.
        super(context, WalletApi.class, timeout);
    }

    /**
     * Posts to the URL outTradeNo through getOrderInfo, sending only the device fields and openid.
     */
    public final Observable<JsonElement> createRechargeOrder(String outTradeNo) {
        return ((WalletApi) this.service).getOrderInfo(outTradeNo, this.imei, this.versionCode, this.channelId, this.fromId, this.packageName, this.network, this.imsi, this.carrierId, this.macAddress, this.brand, this.model, this.asdk, this.uuid, getOpenId());
    }

    /**
     * Same as createRechargeOrder in this class, with refer added as the last field.
     */
    public final Observable<JsonElement> createRechargeOrderWithCode(String outTradeNo, String refer) {
        return ((WalletApi) this.service).getOrderInfoWithRefer(outTradeNo, this.imei, this.versionCode, this.channelId, this.fromId, this.packageName, this.network, this.imsi, this.carrierId, this.macAddress, this.brand, this.model, this.asdk, this.uuid, getOpenId(), refer);
    }


    /**
     * Forwards the order fields to WalletApi.createPurchaseOrder in the same order, followed by
     * the device fields.
     */
    public final Observable<JsonElement> createPurchaseOrder(String path,
                                                     String priceType, float price, String appId, String refer, String token,
                                                     int objectId, int usingInviteCoin, String lotteryCode, String inviteCode) {
        return ((WalletApi) this.service).createPurchaseOrder(path, priceType, price, appId, refer, token, objectId, usingInviteCoin, lotteryCode, inviteCode,
                this.imei, this.versionCode, this.channelId, this.fromId, this.packageName, this.network, this.imsi, this.carrierId, this.macAddress, this.brand, this.model, this.asdk, this.uuid, getOpenId());
    }

    /**
     * outTradeNo is the URL; alipayoutTradeNo and appId are sent as out_trade_no and appid.
     */
    public final Observable<JsonElement> queryPayStatus(String outTradeNo, String alipayoutTradeNo, String appId) {
        return ((WalletApi) this.service).queryPayStatus(outTradeNo, alipayoutTradeNo, appId, this.imei, this.versionCode, this.channelId, this.fromId, this.packageName, this.network, this.imsi, this.carrierId, this.macAddress, this.brand, this.model, this.asdk, this.uuid, getOpenId());
    }

    /**
     * Like queryPayStatus, with prepayId sent as prepay_id.
     */
    public final Observable<JsonElement> submitPrepayId(String outTradeNo, String prepayId, String alipayoutTradeNo, String appId) {
        return ((WalletApi) this.service).submitPrepayId(outTradeNo, prepayId, alipayoutTradeNo, appId, this.imei, this.versionCode, this.channelId, this.fromId, this.packageName, this.network, this.imsi, this.carrierId, this.macAddress, this.brand, this.model, this.asdk, this.uuid, getOpenId());
    }

    /**
     * Posts only the device fields and openid to url.
     */
    public final Observable<JsonElement> getPayParams(String url) {
        return ((WalletApi) this.service).getPayParams(url, this.imei, this.versionCode, this.channelId, this.fromId, this.packageName, this.network, this.imsi, this.carrierId, this.macAddress, this.brand, this.model, this.asdk, this.uuid, getOpenId());
    }

    /**
     * Maps to WalletApi.createRechargeOrder, not to the createRechargeOrder method of this class.
     */
    public final Observable<JsonElement> createRecharge(String path,
                                                  String priceType, float price, String appId, String refer, String token,
                                                  int objectId, int usingInviteCoin, String lotteryCode, String inviteCode) {
        return ((WalletApi) this.service).createRechargeOrder(path, priceType, price, appId, refer, token, objectId, usingInviteCoin, lotteryCode, inviteCode,
                this.imei, this.versionCode, this.channelId, this.fromId, this.packageName, this.network, this.imsi, this.carrierId, this.macAddress, this.brand, this.model, this.asdk, this.uuid, getOpenId());
    }

    /**
     * path is the URL; the other three arguments are sent as prepay_id, out_trade_no and appid.
     */
    public final Observable<JsonElement> submitPrepay(String path, String prepayId, String alipayoutTradeNo, String appId) {
        return ((WalletApi) this.service).submitPrepay(path, prepayId, alipayoutTradeNo, appId, this.imei, this.versionCode, this.channelId, this.fromId, this.packageName, this.network, this.imsi, this.carrierId, this.macAddress, this.brand, this.model, this.asdk, this.uuid, getOpenId());
    }


    /**
     * Forwards to WalletApi.createVipOrder with the same argument order as createPurchaseOrder.
     */
    public final Observable<JsonElement> createVipOrder(String path,
                                                  String priceType, float price, String appId, String refer, String token,
                                                  int objectId, int usingInviteCoin, String lotteryCode, String inviteCode) {
        return ((WalletApi) this.service).createVipOrder(path, priceType, price, appId, refer, token, objectId, usingInviteCoin, lotteryCode, inviteCode,
                this.imei, this.versionCode, this.channelId, this.fromId, this.packageName, this.network, this.imsi, this.carrierId, this.macAddress, this.brand, this.model, this.asdk, this.uuid, getOpenId());
    }
}
