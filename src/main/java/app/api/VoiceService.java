package app.api;

import io.reactivex.Observable;

/**
 * Methods come in two shapes. Those taking voiceType put their own values first and send no "s"
 * sign. The rest put the shared fields first, then sign, then their own values.
 */
public interface VoiceService {

    /**
     * voiceType, priceType, total_fee, appid and refer precede the shared fields. totalFee and
     * appId are sent under "total_fee" and "appid", not their Java names. totalFee is the only
     * float in these services.
     */
    @djm
    Observable<wm> createVoiceOrder(@dkd String url,
                             @dka(a = "voiceType") int voiceType,
                             @dka(a = "priceType") String priceType,
                             @dka(a = "total_fee") float totalFee,
                             @dka(a = "appid") String appId,
                             @dka(a = "refer") String refer,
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
                             @dka(a = "openid") String openid);

    /**
     * Only voiceType precedes the shared fields; there is no refer and no sign.
     */
    @djm
    Observable<wm> queryVoice(@dkd String url,
                       @dka(a = "voiceType") int voiceType,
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
                       @dka(a = "openid") String openid);

    /**
     * Like queryVoice with refer added right after voiceType, under the same "refer" name the
     * create calls use.
     */
    @djm
    Observable<wm> queryVoiceByRefer(@dkd String url,
                              @dka(a = "voiceType") int voiceType,
                              @dka(a = "refer") String refer,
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
                              @dka(a = "openid") String openid);

    /**
     * No voiceType; shared fields then sign, the same shape as OrderService.queryOrderStatus.
     */
    @djm
    Observable<wm> queryVoiceStatus(@dkd String url,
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
     * pageNo and pageSize follow sign. Nothing here bounds them, so zero or negative values pass
     * through unchanged.
     */
    @djm
    Observable<wm> queryVoiceList(@dkd String url,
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
                           @dka(a = "pageNo") int pageNo,
                           @dka(a = "pageSize") int pageSize);

    /**
     * typeId precedes pageNo and pageSize. These three ints sit together, so swapping two of them
     * compiles without complaint.
     */
    @djm
    Observable<wm> queryVoiceListByType(@dkd String url,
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
                                 @dka(a = "typeId") int typeId,
                                 @dka(a = "pageNo") int pageNo,
                                 @dka(a = "pageSize") int pageSize);

    /**
     * keyword is the last value, following sign.
     */
    @djm
    Observable<wm> searchVoice(@dkd String url,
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
                        @dka(a = "keyword") String keyword);

    /**
     * Same parameter names and order as createVoiceOrder; only the method and the URL the caller
     * supplies differ.
     */
    @djm
    Observable<wm> createVoiceOrderAsync(@dkd String url,
                                  @dka(a = "voiceType") int voiceType,
                                  @dka(a = "priceType") String priceType,
                                  @dka(a = "total_fee") float totalFee,
                                  @dka(a = "appid") String appId,
                                  @dka(a = "refer") String refer,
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
                                  @dka(a = "openid") String openid);

    /**
     * Also identical to createVoiceOrder. A field added to one create call has to be added to all
     * three to keep them aligned.
     */
    @djm
    Observable<wm> createVoiceOrderRetry(@dkd String url,
                                  @dka(a = "voiceType") int voiceType,
                                  @dka(a = "priceType") String priceType,
                                  @dka(a = "total_fee") float totalFee,
                                  @dka(a = "appid") String appId,
                                  @dka(a = "refer") String refer,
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
                                  @dka(a = "openid") String openid);
}
