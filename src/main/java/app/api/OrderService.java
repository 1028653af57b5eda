/*
 * Declares the Retrofit GET requests OrderManager issues for orders and order status. Each method
 * takes the full request URL through @Url, so no base path is joined. Every other argument is sent
 * as a query parameter named by its @Query value, in declaration order. Retrofit writes ints as
 * decimal text and leaves out any parameter whose value is null. The returned Observable carries
 * the response body parsed as a Gson JsonObject.
 */
package app.api;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Url;
import retrofit2.http.Query;
import com.google.gson.JsonObject;

public interface OrderService {

    /**
     * Callers pass all fifteen String query values by position. Swapping two parameters here would
     * still compile but would send each value under the other's name.
     */
    @GET
    Observable<JsonObject> queryOrder(@Url String url,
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
     * Sends the same fields as queryOrder plus token, functionId and autoFee. With functionId 5
     * and autoFee 0, the query ends in functionId=5&autoFee=0 after the shared fields, and a null
     * token drops the token parameter entirely.
     */
    @GET
    Observable<JsonObject> createOrder(final @Url String url,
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
                        @Query("functionId") int functionId,
                        @Query("autoFee") int autoFee);

    /**
     * Takes exactly the parameters of queryOrder, so for the same arguments the two build
     * identical query strings and differ only in the URL the caller supplies.
     */
    @GET
    Observable<JsonObject> queryOrderStatus(@Url String url,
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
     * Mirrors createOrder parameter for parameter. As there, the two int values cannot be null and
     * are always sent, while token is omitted when null.
     */
    @GET
    Observable<JsonObject> createOrderStatus(final @Url String url,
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
                              @Query("functionId") int functionId,
                              @Query("autoFee") int autoFee);
}
