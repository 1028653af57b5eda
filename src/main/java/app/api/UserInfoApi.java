package app.api;

import io.reactivex.Observable;

/**
 * The third-party login service behind LoginApiService: the login profile and tokens plus the
 * device and app fields, as a form POST to the URL the caller passes. The first field is the app id
 * the caller hands over as userAgent.
 */
public interface UserInfoApi {
    /**
     * Login with the third-party profile.
     */
    @Post
    Observable<LoginResponse> uploadUserInfo(@ParamMarker String url,
                                          @Param(value = "appId") String userAgent,
                                          @Param(value = "openId") String openId,
                                          @Param(value = "scope") String scope,
                                          @Param(value = "accessToken") String accessToken,
                                          @Param(value = "refreshToken") String refreshToken,
                                          @Param(value = "nickname") String nickname,
                                          @Param(value = "avatar") String avatar,
                                          @Param(value = "gender") String gender,
                                          @Param(value = "city") String city,
                                          @Param(value = "province") String province,
                                          @Param(value = "country") String country,
                                          @Param(value = "unionId") String unionId,
                                          @Param(value = "language") String language,
                                          @Param(value = "deviceId") String deviceId,
                                          @Param(value = "channel") String channel,
                                          @Param(value = "packageName") String packageName,
                                          @Param(value = "versionName") String versionName,
                                          @Param(value = "versionCode") String versionCode,
                                          @Param(value = "imei") String imei,
                                          @Param(value = "androidId") String androidId,
                                          @Param(value = "macAddress") String macAddress,
                                          @Param(value = "model") String model,
                                          @Param(value = "brand") String brand,
                                          @Param(value = "osVersion") String osVersion,
                                          @Param(value = "sdkVersion") String sdkVersion,
                                          @Param(value = "networkType") String networkType,
                                          @Param(value = "timestamp") String timestamp);

    /**
     * Checks a login again with the same fields.
     */
    @Post
    Observable<LoginResponse> syncUserInfo(@ParamMarker String url,
                                        @Param(value = "appId") String userAgent,
                                        @Param(value = "openId") String openId,
                                        @Param(value = "scope") String scope,
                                        @Param(value = "accessToken") String accessToken,
                                        @Param(value = "refreshToken") String refreshToken,
                                        @Param(value = "nickname") String nickname,
                                        @Param(value = "avatar") String avatar,
                                        @Param(value = "gender") String gender,
                                        @Param(value = "city") String city,
                                        @Param(value = "province") String province,
                                        @Param(value = "country") String country,
                                        @Param(value = "unionId") String unionId,
                                        @Param(value = "language") String language,
                                        @Param(value = "deviceId") String deviceId,
                                        @Param(value = "channel") String channel,
                                        @Param(value = "packageName") String packageName,
                                        @Param(value = "versionName") String versionName,
                                        @Param(value = "versionCode") String versionCode,
                                        @Param(value = "imei") String imei,
                                        @Param(value = "androidId") String androidId,
                                        @Param(value = "macAddress") String macAddress,
                                        @Param(value = "model") String model,
                                        @Param(value = "brand") String brand,
                                        @Param(value = "osVersion") String osVersion,
                                        @Param(value = "sdkVersion") String sdkVersion,
                                        @Param(value = "networkType") String networkType,
                                        @Param(value = "timestamp") String timestamp);
}
