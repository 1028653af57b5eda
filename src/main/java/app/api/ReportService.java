/*
 * Declares the two Retrofit requests for sending a report with the common device and app fields.
 * One sends them as query parameters on a GET. The other sends them as a form-encoded POST body
 * that also carries r and evalOptionId. Both take the full URL through @Url and yield the parsed
 * JsonObject.
 */
package app.api;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Url;
import retrofit2.http.Query;
import retrofit2.http.Field;
import com.google.gson.JsonObject;

public interface ReportService {

    /**
     * Sends the same fields as postReportWithOption except r and evalOptionId, but in the URL
     * query string instead of a body.
     */
    @GET
    Observable<JsonObject> postReport(@Url String url,
                       @Query("imei") String imei, @Query("versionCode") String versionCode,
                       @Query("channelId") String channelId, @Query("fromId") String fromId,
                       @Query("packageName") String packageName,
                       @Query("network") String network, @Query("imsi") String imsi,
                       @Query("carrierId") String carrierId,
                       @Query("macAddress") String macAddress, @Query("brand") String brand,
                       @Query("model") String model, @Query("asdk") String asdk,
                       @Query("uuid") String uuid, @Query("openid") String openid,
                       @Query("s") String sign);

    @FormUrlEncoded
    @Headers("Content-Encoding:gzip")
    @POST
    Observable<JsonObject> postReportWithOption(@Url String url,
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
                                 @Field("s") String sign,
                                 @Field("r") boolean r,
                                 @Field("evalOptionId") int evalOptionId);
}
