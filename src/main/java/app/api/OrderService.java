package app.api;

import io.reactivex.Observable;

/**
 * Every method starts with the URL, then the shared fields in one fixed order. Since nearly all
 * are Strings, two swapped arguments still compile.
 */
public interface OrderService {

    /**
     * Takes only the shared fields and the sign, which goes under "s".
     */
    @djm
    Observable<wm> queryOrder(@dkd String url,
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
     * Adds token, functionId and autoFee after sign, the order OrderManager.createOrder uses. The
     * last two are ints, not Strings like the rest.
     */
    @djm
    Observable<wm> createOrder(final @dkd String url,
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
                        @dka(a = "functionId") int functionId,
                        @dka(a = "autoFee") int autoFee);

    /**
     * Same parameters and annotations as queryOrder, so the request differs only by the URL the
     * caller passes.
     */
    @djm
    Observable<wm> queryOrderStatus(@dkd String url,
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
     * Same parameter list as createOrder; a field added to one has to be added to both.
     */
    @djm
    Observable<wm> createOrderStatus(final @dkd String url,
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
                              @dka(a = "functionId") int functionId,
                              @dka(a = "autoFee") int autoFee);
}
