package app.api;

import io.reactivex.Observable;
import retrofit2.http.POST;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Url;
import retrofit2.http.Field;
import com.google.gson.JsonElement;

/**
 * The third-party login service behind LoginApiService: the login profile and tokens plus the
 * device and app fields, as a form POST to the URL the caller passes. The first field is the app id
 * the caller hands over as userAgent.
 */
public interface UserInfoApi {
    /**
     * Login with the third-party profile.
     */
    @POST
    @FormUrlEncoded
    Observable<JsonElement> uploadUserInfo(@Url String url,
                                          @Field("appId") String userAgent,
                                          @Field("openId") String openId,
                                          @Field("scope") String scope,
                                          @Field("accessToken") String accessToken,
                                          @Field("refreshToken") String refreshToken,
                                          @Field("nickname") String nickname,
                                          @Field("avatar") String avatar,
                                          @Field("gender") String gender,
                                          @Field("city") String city,
                                          @Field("province") String province,
                                          @Field("country") String country,
                                          @Field("unionId") String unionId,
                                          @Field("language") String language,
                                          @Field("deviceId") String deviceId,
                                          @Field("channel") String channel,
                                          @Field("packageName") String packageName,
                                          @Field("versionName") String versionName,
                                          @Field("versionCode") String versionCode,
                                          @Field("imei") String imei,
                                          @Field("androidId") String androidId,
                                          @Field("macAddress") String macAddress,
                                          @Field("model") String model,
                                          @Field("brand") String brand,
                                          @Field("osVersion") String osVersion,
                                          @Field("sdkVersion") String sdkVersion,
                                          @Field("networkType") String networkType,
                                          @Field("timestamp") String timestamp);

    /**
     * Checks a login again with the same fields.
     */
    @POST
    @FormUrlEncoded
    Observable<JsonElement> syncUserInfo(@Url String url,
                                        @Field("appId") String userAgent,
                                        @Field("openId") String openId,
                                        @Field("scope") String scope,
                                        @Field("accessToken") String accessToken,
                                        @Field("refreshToken") String refreshToken,
                                        @Field("nickname") String nickname,
                                        @Field("avatar") String avatar,
                                        @Field("gender") String gender,
                                        @Field("city") String city,
                                        @Field("province") String province,
                                        @Field("country") String country,
                                        @Field("unionId") String unionId,
                                        @Field("language") String language,
                                        @Field("deviceId") String deviceId,
                                        @Field("channel") String channel,
                                        @Field("packageName") String packageName,
                                        @Field("versionName") String versionName,
                                        @Field("versionCode") String versionCode,
                                        @Field("imei") String imei,
                                        @Field("androidId") String androidId,
                                        @Field("macAddress") String macAddress,
                                        @Field("model") String model,
                                        @Field("brand") String brand,
                                        @Field("osVersion") String osVersion,
                                        @Field("sdkVersion") String sdkVersion,
                                        @Field("networkType") String networkType,
                                        @Field("timestamp") String timestamp);
}
