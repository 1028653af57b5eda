/*
 * Declares the Retrofit GET requests VipManager issues. Each takes the full URL via @Url and sends
 * the remaining arguments as query parameters in declaration order, omitting null Strings. Each
 * returns the response parsed as a Gson JsonObject.
 */
package app.api;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Url;
import retrofit2.http.Query;
import com.google.gson.JsonObject;

public interface VipService {

    /**
     * All fifteen query values are Strings passed by position from VipManager.queryVip, so
     * reordering them here would still compile but would label values wrongly.
     */
    @GET
    Observable<JsonObject> queryVip(@Url String url,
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
     * Adds token and functionVipPriceId to queryVip's fields. A functionVipPriceId of 12 is sent
     * as functionVipPriceId=12, and because it is an int it is always present, unlike a null
     * token.
     */
    @GET
    Observable<JsonObject> createVipOrder(@Url String url,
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
                           @Query("token") String token,
                           @Query("functionVipPriceId") int functionVipPriceId);
}
