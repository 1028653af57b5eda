/*
 * Retrofit description of the wallet endpoints. Each method posts a form-encoded body to a URL
 * passed at call time and yields the reply as an RxJava Observable of a Gson JsonElement. Every
 * method ends with the same device and client fields, imei through openid. The order-creating
 * methods put price, app ID, refer, token and offer fields before those. WalletApiClient fills the
 * trailing fields from its own state, so its callers pass only the leading ones.
 */
package app.api;

import io.reactivex.Observable;
import retrofit2.http.POST;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Url;
import retrofit2.http.Field;
import com.google.gson.JsonElement;

public interface WalletApi {

    @POST

    @FormUrlEncoded
    Observable<JsonElement> getOrderInfo(
                                    @Url String accessToken,
                                    @Field("imei") String imei,
                                    @Field("versionCode") String versionCode,
                                    @Field("channelId") String channelId,
                                    @Field("fromId") String fromId,
                                    @Field("packageName") String packageName,
                                    @Field("network") String network,
                                    @Field("imsi") String imsi,
                                    @Field("carrierId") String carrierId,
                                    @Field("macAddress") String macAddress,
                                    @Field("brand") String brand,
                                    @Field("model") String model,
                                    @Field("asdk") String asdk,
                                    @Field("uuid") String uuid,
                                    @Field("openid") String openid);

    /**
     * Same fields as getOrderInfo, plus refer at the end.
     */
    @POST

    @FormUrlEncoded
    Observable<JsonElement> getOrderInfoWithRefer(
            @Url String accessToken,
            @Field("imei") String imei,
            @Field("versionCode") String versionCode,
            @Field("channelId") String channelId,
            @Field("fromId") String fromId,
            @Field("packageName") String packageName,
            @Field("network") String network,
            @Field("imsi") String imsi,
            @Field("carrierId") String carrierId,
            @Field("macAddress") String macAddress,
            @Field("brand") String brand,
            @Field("model") String model,
            @Field("asdk") String asdk,
            @Field("uuid") String uuid,
            @Field("openid") String openid,
            @Field("refer") String mRefer);


    @POST


    @FormUrlEncoded
    Observable<JsonElement> queryPayStatus(
            @Url String outTradeNo,
             @Field("out_trade_no") String alipayoutTradeNo,
             @Field("appid") String appId,
             @Field("imei") String imei,
             @Field("versionCode") String versionCode,
             @Field("channelId") String channelId,
             @Field("fromId") String fromId,
             @Field("packageName") String packageName,
             @Field("network") String network,
             @Field("imsi") String imsi,
             @Field("carrierId") String carrierId,
             @Field("macAddress") String macAddress,
             @Field("brand") String brand,
             @Field("model") String model,
             @Field("asdk") String asdk,
             @Field("uuid") String uuid,
             @Field("openid") String openid);

    /**
     * Same fields as queryPayStatus, with prepay_id added in front.
     */
    @POST

    @FormUrlEncoded
    Observable<JsonElement> submitPrepayId(
             @Url String outTradeNo,
             @Field("prepay_id") String prepayId,
             @Field("out_trade_no") String alipayoutTradeNo,
             @Field("appid") String appId,
             @Field("imei") String imei,
             @Field("versionCode") String versionCode,
             @Field("channelId") String channelId,
             @Field("fromId") String fromId,
             @Field("packageName") String packageName,
             @Field("network") String network,
             @Field("imsi") String imsi,
             @Field("carrierId") String carrierId,
             @Field("macAddress") String macAddress,
             @Field("brand") String brand,
             @Field("model") String model,
             @Field("asdk") String asdk,
             @Field("uuid") String uuid,
             @Field("openid") String openid);


    /**
     * total_fee is a float written in its string form, so a price of 6f is sent as total_fee=6.0.
     * objectId and usingInviteCoin are ints and are sent the same way.
     */
    @POST


    @FormUrlEncoded
    Observable<JsonElement> createRechargeOrder(
            @Url String path,
            @Field("priceType") String priceType,
            @Field("total_fee") float price,
            @Field("appid") String appId,
            @Field("refer") String refer,
            @Field("token") String token,
            @Field("objectId") int objectId,
            @Field("usingInviteCoin") int usingInviteCoin,
            @Field("lotteryCode") String lotteryCode,
            @Field("inviteCode") String inviteCode,
            @Field("imei") String imei,
            @Field("versionCode") String versionCode,
            @Field("channelId") String channelId,
            @Field("fromId") String fromId,
            @Field("packageName") String packageName,
            @Field("network") String network,
            @Field("imsi") String imsi,
            @Field("carrierId") String carrierId,
            @Field("macAddress") String macAddress,
            @Field("brand") String brand,
            @Field("model") String model,
            @Field("asdk") String asdk,
            @Field("uuid") String uuid,
            @Field("openid") String openid);


    /**
     * Sends only the device fields to the given URL.
     */
    @POST


    @FormUrlEncoded
    Observable<JsonElement> getPayParams(
            @Url String outTradeNo,
            @Field("imei") String imei,
            @Field("versionCode") String versionCode,
            @Field("channelId") String channelId,
            @Field("fromId") String fromId,
            @Field("packageName") String packageName,
            @Field("network") String network,
            @Field("imsi") String imsi,
            @Field("carrierId") String carrierId,
            @Field("macAddress") String macAddress,
            @Field("brand") String brand,
            @Field("model") String model,
            @Field("asdk") String asdk,
            @Field("uuid") String uuid,
            @Field("openid") String openid);

    /**
     * Same fields, in the same order, as submitPrepayId.
     */
    @POST

    @FormUrlEncoded
    Observable<JsonElement> submitPrepay(
            @Url String outTradeNo,
            @Field("prepay_id") String prepayId,
            @Field("out_trade_no") String alipayoutTradeNo,
            @Field("appid") String appId,
            @Field("imei") String imei,
            @Field("versionCode") String versionCode,
            @Field("channelId") String channelId,
            @Field("fromId") String fromId,
            @Field("packageName") String packageName,
            @Field("network") String network,
            @Field("imsi") String imsi,
            @Field("carrierId") String carrierId,
            @Field("macAddress") String macAddress,
            @Field("brand") String brand,
            @Field("model") String model,
            @Field("asdk") String asdk,
            @Field("uuid") String uuid,
            @Field("openid") String openid);


    /**
     * Same fields, in the same order, as createRechargeOrder.
     */
    @POST


    @FormUrlEncoded
    Observable<JsonElement> createPurchaseOrder(
            @Url String path,
            @Field("priceType") String priceType,
            @Field("total_fee") float price,
            @Field("appid") String appId,
            @Field("refer") String refer,
            @Field("token") String token,
            @Field("objectId") int objectId,
            @Field("usingInviteCoin") int usingInviteCoin,
            @Field("lotteryCode") String lotteryCode,
            @Field("inviteCode") String inviteCode,
            @Field("imei") String imei,
            @Field("versionCode") String versionCode,
            @Field("channelId") String channelId,
            @Field("fromId") String fromId,
            @Field("packageName") String packageName,
            @Field("network") String network,
            @Field("imsi") String imsi,
            @Field("carrierId") String carrierId,
            @Field("macAddress") String macAddress,
            @Field("brand") String brand,
            @Field("model") String model,
            @Field("asdk") String asdk,
            @Field("uuid") String uuid,
            @Field("openid") String openid);


    /**
     * Same fields as createRechargeOrder and createPurchaseOrder. The three differ only in method
     * name, so the URL passed in is what tells the requests apart.
     */
    @POST


    @FormUrlEncoded
    Observable<JsonElement> createVipOrder(
            @Url String path,
            @Field("priceType") String priceType,
            @Field("total_fee") float price,
            @Field("appid") String appId,
            @Field("refer") String refer,
            @Field("token") String token,
            @Field("objectId") int objectId,
            @Field("usingInviteCoin") int usingInviteCoin,
            @Field("lotteryCode") String lotteryCode,
            @Field("inviteCode") String inviteCode,
            @Field("imei") String imei,
            @Field("versionCode") String versionCode,
            @Field("channelId") String channelId,
            @Field("fromId") String fromId,
            @Field("packageName") String packageName,
            @Field("network") String network,
            @Field("imsi") String imsi,
            @Field("carrierId") String carrierId,
            @Field("macAddress") String macAddress,
            @Field("brand") String brand,
            @Field("model") String model,
            @Field("asdk") String asdk,
            @Field("uuid") String uuid,
            @Field("openid") String openid);
}
