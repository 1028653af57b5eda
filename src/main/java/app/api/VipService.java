package app.api;

import io.reactivex.Observable;

/**
 * Each field list must match the argument order VipManager uses.
 */
public interface VipService {

    /**
     * Same shape as OrderService.queryOrder: URL, shared fields, then sign as "s".
     */
    @djm
    Observable<wm> queryVip(@dkd String url,
                     @dka(a = "imei") String imei,
                     @dka(a = "versionCode") String versionCode,
                     @dka(a = "channelId") String channelId,
                     @dka(a = "fromId") String fromId,
                     @dka(a = "packageName") String packageName,
                     @dka(a = "network") String network,
                     @dka(a = "imsi") String imsi,
                     @dka(a = "carrierId") String carrierId,
                     @dka(a = "macAddress") String macAddress,
                     @dka(a = "brand") String brand,
                     @dka(a = "model") String model,
                     @dka(a = "asdk") String asdk,
                     @dka(a = "uuid") String uuid,
                     @dka(a = "openid") String openid,
                     @dka(a = "s") String sign);

    /**
     * Adds token and functionVipPriceId after sign, the order VipManager.createVipOrder uses.
     * There is no autoFee here, unlike createOrder.
     */
    @djm
    Observable<wm> createVipOrder(@dkd String url,
                           @dka(a = "imei") String imei,
                           @dka(a = "versionCode") String versionCode,
                           @dka(a = "channelId") String channelId,
                           @dka(a = "fromId") String fromId,
                           @dka(a = "packageName") String packageName,
                           @dka(a = "network") String network,
                           @dka(a = "imsi") String imsi,
                           @dka(a = "carrierId") String carrierId,
                           @dka(a = "macAddress") String macAddress,
                           @dka(a = "brand") String brand,
                           @dka(a = "model") String model,
                           @dka(a = "asdk") String asdk,
                           @dka(a = "uuid") String uuid,
                           @dka(a = "openid") String openid,
                           @dka(a = "s") String sign,
                           @dka(a = "token") String token,
                           @dka(a = "functionVipPriceId") int functionVipPriceId);
}
