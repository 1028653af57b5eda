package app.api;

import io.reactivex.Observable;

public interface WalletApi {

    @Post
    Observable<JsonNode> getOrderInfo(
                                    @ParamMarker String accessToken,
                                    @Param(value = "imei") String imei,
                                    @Param(value = "versionCode") String versionCode,
                                    @Param(value = "channelId") String channelId,
                                    @Param(value = "fromId") String fromId,
                                    @Param(value = "packageName") String packageName,
                                    @Param(value = "network") String network,
                                    @Param(value = "imsi") String imsi,
                                    @Param(value = "carrierId") String carrierId,
                                    @Param(value = "macAddress") String macAddress,
                                    @Param(value = "brand") String brand,
                                    @Param(value = "model") String model,
                                    @Param(value = "asdk") String asdk,
                                    @Param(value = "uuid") String uuid,
                                    @Param(value = "openid") String openid);

    @Post
    Observable<JsonNode> getOrderInfoWithRefer(
            @ParamMarker String accessToken,
            @Param(value = "imei") String imei,
            @Param(value = "versionCode") String versionCode,
            @Param(value = "channelId") String channelId,
            @Param(value = "fromId") String fromId,
            @Param(value = "packageName") String packageName,
            @Param(value = "network") String network,
            @Param(value = "imsi") String imsi,
            @Param(value = "carrierId") String carrierId,
            @Param(value = "macAddress") String macAddress,
            @Param(value = "brand") String brand,
            @Param(value = "model") String model,
            @Param(value = "asdk") String asdk,
            @Param(value = "uuid") String uuid,
            @Param(value = "openid") String openid,
            @Param(value = "refer") String mRefer);


    @Post
    Observable<JsonNode> queryPayStatus(
            @ParamMarker String outTradeNo,
             @Param(value = "out_trade_no") String alipayoutTradeNo,
             @Param(value = "appid") String appId,
             @Param(value = "imei") String imei,
             @Param(value = "versionCode") String versionCode,
             @Param(value = "channelId") String channelId,
             @Param(value = "fromId") String fromId,
             @Param(value = "packageName") String packageName,
             @Param(value = "network") String network,
             @Param(value = "imsi") String imsi,
             @Param(value = "carrierId") String carrierId,
             @Param(value = "macAddress") String macAddress,
             @Param(value = "brand") String brand,
             @Param(value = "model") String model,
             @Param(value = "asdk") String asdk,
             @Param(value = "uuid") String uuid,
             @Param(value = "openid") String openid);

    @Post
    Observable<JsonNode> submitPrepayId(
             @ParamMarker String outTradeNo,
             @Param(value = "prepay_id") String prepayId,
             @Param(value = "out_trade_no") String alipayoutTradeNo,
             @Param(value = "appid") String appId,
             @Param(value = "imei") String imei,
             @Param(value = "versionCode") String versionCode,
             @Param(value = "channelId") String channelId,
             @Param(value = "fromId") String fromId,
             @Param(value = "packageName") String packageName,
             @Param(value = "network") String network,
             @Param(value = "imsi") String imsi,
             @Param(value = "carrierId") String carrierId,
             @Param(value = "macAddress") String macAddress,
             @Param(value = "brand") String brand,
             @Param(value = "model") String model,
             @Param(value = "asdk") String asdk,
             @Param(value = "uuid") String uuid,
             @Param(value = "openid") String openid);


    @Post
    Observable<JsonNode> createRechargeOrder(
            @ParamMarker String path,
            @Param(value = "priceType") String priceType,
            @Param(value = "total_fee") float price,
            @Param(value = "appid") String appId,
            @Param(value = "refer") String refer,
            @Param(value = "token") String token,
            @Param(value = "objectId") int objectId,
            @Param(value = "usingInviteCoin") int usingInviteCoin,
            @Param(value = "lotteryCode") String lotteryCode,
            @Param(value = "inviteCode") String inviteCode,
            @Param(value = "imei") String imei,
            @Param(value = "versionCode") String versionCode,
            @Param(value = "channelId") String channelId,
            @Param(value = "fromId") String fromId,
            @Param(value = "packageName") String packageName,
            @Param(value = "network") String network,
            @Param(value = "imsi") String imsi,
            @Param(value = "carrierId") String carrierId,
            @Param(value = "macAddress") String macAddress,
            @Param(value = "brand") String brand,
            @Param(value = "model") String model,
            @Param(value = "asdk") String asdk,
            @Param(value = "uuid") String uuid,
            @Param(value = "openid") String openid);


    @Post
    Observable<JsonNode> getPayParams(
            @ParamMarker String outTradeNo,
            @Param(value = "imei") String imei,
            @Param(value = "versionCode") String versionCode,
            @Param(value = "channelId") String channelId,
            @Param(value = "fromId") String fromId,
            @Param(value = "packageName") String packageName,
            @Param(value = "network") String network,
            @Param(value = "imsi") String imsi,
            @Param(value = "carrierId") String carrierId,
            @Param(value = "macAddress") String macAddress,
            @Param(value = "brand") String brand,
            @Param(value = "model") String model,
            @Param(value = "asdk") String asdk,
            @Param(value = "uuid") String uuid,
            @Param(value = "openid") String openid);

    @Post
    Observable<JsonNode> submitPrepay(
            @ParamMarker String outTradeNo,
            @Param(value = "prepay_id") String prepayId,
            @Param(value = "out_trade_no") String alipayoutTradeNo,
            @Param(value = "appid") String appId,
            @Param(value = "imei") String imei,
            @Param(value = "versionCode") String versionCode,
            @Param(value = "channelId") String channelId,
            @Param(value = "fromId") String fromId,
            @Param(value = "packageName") String packageName,
            @Param(value = "network") String network,
            @Param(value = "imsi") String imsi,
            @Param(value = "carrierId") String carrierId,
            @Param(value = "macAddress") String macAddress,
            @Param(value = "brand") String brand,
            @Param(value = "model") String model,
            @Param(value = "asdk") String asdk,
            @Param(value = "uuid") String uuid,
            @Param(value = "openid") String openid);


    @Post
    Observable<JsonNode> createPurchaseOrder(
            @ParamMarker String path,
            @Param(value = "priceType") String priceType,
            @Param(value = "total_fee") float price,
            @Param(value = "appid") String appId,
            @Param(value = "refer") String refer,
            @Param(value = "token") String token,
            @Param(value = "objectId") int objectId,
            @Param(value = "usingInviteCoin") int usingInviteCoin,
            @Param(value = "lotteryCode") String lotteryCode,
            @Param(value = "inviteCode") String inviteCode,
            @Param(value = "imei") String imei,
            @Param(value = "versionCode") String versionCode,
            @Param(value = "channelId") String channelId,
            @Param(value = "fromId") String fromId,
            @Param(value = "packageName") String packageName,
            @Param(value = "network") String network,
            @Param(value = "imsi") String imsi,
            @Param(value = "carrierId") String carrierId,
            @Param(value = "macAddress") String macAddress,
            @Param(value = "brand") String brand,
            @Param(value = "model") String model,
            @Param(value = "asdk") String asdk,
            @Param(value = "uuid") String uuid,
            @Param(value = "openid") String openid);


    @Post
    Observable<JsonNode> createVipOrder(
            @ParamMarker String path,
            @Param(value = "priceType") String priceType,
            @Param(value = "total_fee") float price,
            @Param(value = "appid") String appId,
            @Param(value = "refer") String refer,
            @Param(value = "token") String token,
            @Param(value = "objectId") int objectId,
            @Param(value = "usingInviteCoin") int usingInviteCoin,
            @Param(value = "lotteryCode") String lotteryCode,
            @Param(value = "inviteCode") String inviteCode,
            @Param(value = "imei") String imei,
            @Param(value = "versionCode") String versionCode,
            @Param(value = "channelId") String channelId,
            @Param(value = "fromId") String fromId,
            @Param(value = "packageName") String packageName,
            @Param(value = "network") String network,
            @Param(value = "imsi") String imsi,
            @Param(value = "carrierId") String carrierId,
            @Param(value = "macAddress") String macAddress,
            @Param(value = "brand") String brand,
            @Param(value = "model") String model,
            @Param(value = "asdk") String asdk,
            @Param(value = "uuid") String uuid,
            @Param(value = "openid") String openid);
}
