/*
 * Declares the Retrofit GET requests for voice orders, voice lookups, paged voice lists and voice
 * search. Every method takes the full request URL through @Url and sends each other argument as a
 * query parameter named by its @Query value, in declaration order. Retrofit writes ints and floats
 * as text and leaves out null Strings. Order creation and the by-type lookups put voiceType and
 * the order details ahead of the device fields and send no s parameter. Status, list and search
 * requests end the device fields with s. Each returns the response body parsed as a Gson
 * JsonObject.
 */
package app.api;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Url;
import retrofit2.http.Query;
import com.google.gson.JsonObject;

public interface VoiceService {

    /**
     * The order details come first: voiceType, priceType, total_fee, appid and refer. They are
     * followed by the fourteen shared device and app fields ending with openid, with no s.
     * totalFee is written with Float.toString, so 6f goes out as total_fee=6.0 and 0.5f as
     * total_fee=0.5. The numeric parameters have distinct types, but the many Strings can be
     * swapped by position without a compile error.
     */
    @GET
    Observable<JsonObject> createVoiceOrder(@Url String url,
                             @Query("voiceType") int voiceType,
                             @Query("priceType") String priceType,
                             @Query("total_fee") float totalFee,
                             @Query("appid") String appId,
                             @Query("refer") String refer,
                             @Query("imei") String imei,
                             @Query("versionCode") String versionCode,
                             @Query("channelId") String channelId,
                             @Query("fromId") String fromId,
                             @Query("packageName") String packageName,
                             @Query("network") String network,
                             @Query("imsi") String imsi,
                             @Query("carrierId") String carrierId,
                             @Query("macAddress") String macAddress,
                             @Query("brand") String brand,
                             @Query("model") String model,
                             @Query("asdk") String asdk,
                             @Query("uuid") String uuid,
                             @Query("openid") String openid);

    /**
     * Looks up by voiceType alone, with no s. A voiceType of 2 puts voiceType=2 first in the
     * query, ahead of imei, and because it is an int it is always sent.
     */
    @GET
    Observable<JsonObject> queryVoice(@Url String url,
                       @Query("voiceType") int voiceType,
                       @Query("imei") String imei,
                       @Query("versionCode") String versionCode,
                       @Query("channelId") String channelId,
                       @Query("fromId") String fromId,
                       @Query("packageName") String packageName,
                       @Query("network") String network,
                       @Query("imsi") String imsi,
                       @Query("carrierId") String carrierId,
                       @Query("macAddress") String macAddress,
                       @Query("brand") String brand,
                       @Query("model") String model,
                       @Query("asdk") String asdk,
                       @Query("uuid") String uuid,
                       @Query("openid") String openid);

    /**
     * Same as queryVoice with refer added right after voiceType. Passing a null refer drops that
     * parameter, which leaves a query identical to queryVoice's for the same URL and fields.
     */
    @GET
    Observable<JsonObject> queryVoiceByRefer(@Url String url,
                              @Query("voiceType") int voiceType,
                              @Query("refer") String refer,
                              @Query("imei") String imei,
                              @Query("versionCode") String versionCode,
                              @Query("channelId") String channelId,
                              @Query("fromId") String fromId,
                              @Query("packageName") String packageName,
                              @Query("network") String network,
                              @Query("imsi") String imsi,
                              @Query("carrierId") String carrierId,
                              @Query("macAddress") String macAddress,
                              @Query("brand") String brand,
                              @Query("model") String model,
                              @Query("asdk") String asdk,
                              @Query("uuid") String uuid,
                              @Query("openid") String openid);

    /**
     * Carries no voiceType or order details, only the shared fields followed by s. Two calls with
     * the same URL and the same field values therefore build the same request.
     */
    @GET
    Observable<JsonObject> queryVoiceStatus(@Url String url,
                             @Query("imei") String imei,
                             @Query("versionCode") String versionCode,
                             @Query("channelId") String channelId,
                             @Query("fromId") String fromId,
                             @Query("packageName") String packageName,
                             @Query("network") String network,
                             @Query("imsi") String imsi,
                             @Query("carrierId") String carrierId,
                             @Query("macAddress") String macAddress,
                             @Query("brand") String brand,
                             @Query("model") String model,
                             @Query("asdk") String asdk,
                             @Query("uuid") String uuid,
                             @Query("openid") String openid,
                             @Query("s") String sign);

    /**
     * Paging values are sent as plain ints after s, so pageNo 1 and pageSize 20 make the query end
     * in pageNo=1&pageSize=20. Neither value is checked here, so zero or negative numbers go out
     * as written.
     */
    @GET
    Observable<JsonObject> queryVoiceList(@Url String url,
                           @Query("imei") String imei,
                           @Query("versionCode") String versionCode,
                           @Query("channelId") String channelId,
                           @Query("fromId") String fromId,
                           @Query("packageName") String packageName,
                           @Query("network") String network,
                           @Query("imsi") String imsi,
                           @Query("carrierId") String carrierId,
                           @Query("macAddress") String macAddress,
                           @Query("brand") String brand,
                           @Query("model") String model,
                           @Query("asdk") String asdk,
                           @Query("uuid") String uuid,
                           @Query("openid") String openid,
                           @Query("s") String sign,
                           @Query("pageNo") int pageNo,
                           @Query("pageSize") int pageSize);

    /**
     * Like queryVoiceList with typeId placed between s and the paging values. For example, typeId
     * 3, pageNo 2 and pageSize 10 end the query in typeId=3&pageNo=2&pageSize=10.
     */
    @GET
    Observable<JsonObject> queryVoiceListByType(@Url String url,
                                 @Query("imei") String imei,
                                 @Query("versionCode") String versionCode,
                                 @Query("channelId") String channelId,
                                 @Query("fromId") String fromId,
                                 @Query("packageName") String packageName,
                                 @Query("network") String network,
                                 @Query("imsi") String imsi,
                                 @Query("carrierId") String carrierId,
                                 @Query("macAddress") String macAddress,
                                 @Query("brand") String brand,
                                 @Query("model") String model,
                                 @Query("asdk") String asdk,
                                 @Query("uuid") String uuid,
                                 @Query("openid") String openid,
                                 @Query("s") String sign,
                                 @Query("typeId") int typeId,
                                 @Query("pageNo") int pageNo,
                                 @Query("pageSize") int pageSize);

    /**
     * Sends keyword last. Retrofit percent-encodes it, so spaces and non-ASCII text are escaped
     * rather than breaking the URL, and a null keyword is left out.
     */
    @GET
    Observable<JsonObject> searchVoice(@Url String url,
                        @Query("imei") String imei,
                        @Query("versionCode") String versionCode,
                        @Query("channelId") String channelId,
                        @Query("fromId") String fromId,
                        @Query("packageName") String packageName,
                        @Query("network") String network,
                        @Query("imsi") String imsi,
                        @Query("carrierId") String carrierId,
                        @Query("macAddress") String macAddress,
                        @Query("brand") String brand,
                        @Query("model") String model,
                        @Query("asdk") String asdk,
                        @Query("uuid") String uuid,
                        @Query("openid") String openid,
                        @Query("s") String sign,
                        @Query("keyword") String keyword);

    /**
     * Has exactly createVoiceOrder's parameters and builds the same query for the same arguments;
     * only the URL passed in tells the two requests apart.
     */
    @GET
    Observable<JsonObject> createVoiceOrderAsync(@Url String url,
                                  @Query("voiceType") int voiceType,
                                  @Query("priceType") String priceType,
                                  @Query("total_fee") float totalFee,
                                  @Query("appid") String appId,
                                  @Query("refer") String refer,
                                  @Query("imei") String imei,
                                  @Query("versionCode") String versionCode,
                                  @Query("channelId") String channelId,
                                  @Query("fromId") String fromId,
                                  @Query("packageName") String packageName,
                                  @Query("network") String network,
                                  @Query("imsi") String imsi,
                                  @Query("carrierId") String carrierId,
                                  @Query("macAddress") String macAddress,
                                  @Query("brand") String brand,
                                  @Query("model") String model,
                                  @Query("asdk") String asdk,
                                  @Query("uuid") String uuid,
                                  @Query("openid") String openid);

    /**
     * Also identical in parameters to createVoiceOrder, so a call built from the same arguments
     * repeats the same query, including total_fee, against whatever URL the caller gives.
     */
    @GET
    Observable<JsonObject> createVoiceOrderRetry(@Url String url,
                                  @Query("voiceType") int voiceType,
                                  @Query("priceType") String priceType,
                                  @Query("total_fee") float totalFee,
                                  @Query("appid") String appId,
                                  @Query("refer") String refer,
                                  @Query("imei") String imei,
                                  @Query("versionCode") String versionCode,
                                  @Query("channelId") String channelId,
                                  @Query("fromId") String fromId,
                                  @Query("packageName") String packageName,
                                  @Query("network") String network,
                                  @Query("imsi") String imsi,
                                  @Query("carrierId") String carrierId,
                                  @Query("macAddress") String macAddress,
                                  @Query("brand") String brand,
                                  @Query("model") String model,
                                  @Query("asdk") String asdk,
                                  @Query("uuid") String uuid,
                                  @Query("openid") String openid);
}
