/*
 * Singleton API manager over UserInfoApi. It combines the fields of a LoginParams with app and
 * device fields that come from ApiManager2, then issues uploadUserInfo for login or syncUserInfo
 * for the auth check. Both methods pass the same arguments in the same order and return the
 * observable without subscribing to it.
 */
package app.api;

import android.content.Context;
import io.reactivex.Observable;
import com.google.gson.JsonElement;

public class LoginApiService extends ApiManager2<UserInfoApi> {
    private static volatile LoginApiService instance;
    private LoginApiService(Context context, int cacheLevel) { super(context, UserInfoApi.class, cacheLevel); }

    public static LoginApiService getInstance(Context context, int cacheLevel) {
        // Uses double-checked locking on the volatile field. The first caller's context and
        // cacheLevel fix the instance; later arguments are ignored.
        if (instance == null) { synchronized (LoginApiService.class) { if (instance == null) { instance = new LoginApiService(context, cacheLevel); } } } return instance;
    }

    public final Observable<JsonElement> loginRequest(String baseURL, String userAgent, LoginParams loginParams) {
        // The argument order must match the parameters of uploadUserInfo in UserInfoApi.
        // LoginParams fields are read at call time, so changes made afterwards only affect later
        // requests.
        return this.service.uploadUserInfo(baseURL, userAgent, loginParams.openId, loginParams.scope, loginParams.accessToken, loginParams.refreshToken,
                loginParams.nickname, loginParams.avatar, loginParams.gender, loginParams.city, loginParams.province, loginParams.country,
                loginParams.unionId, loginParams.language, loginParams.deviceId, this.channel, this.packageName, this.versionName, this.versionCode, this.imei, this.androidId, this.macAddress,
                this.model, this.brand, this.osVersion, this.sdkVersion, this.networkType, this.timestamp);
    }

    public final Observable<JsonElement> authCheckRequest(String baseURL, String userAgent, LoginParams loginParams) {
        // Sends the same argument list as loginRequest, through syncUserInfo.
        return this.service.syncUserInfo(baseURL, userAgent, loginParams.openId, loginParams.scope, loginParams.accessToken, loginParams.refreshToken,
                loginParams.nickname, loginParams.avatar, loginParams.gender, loginParams.city, loginParams.province, loginParams.country, loginParams.unionId,
                loginParams.language, loginParams.deviceId, this.channel, this.packageName, this.versionName, this.versionCode, this.imei, this.androidId, this.macAddress, this.model,
                this.brand, this.osVersion, this.sdkVersion, this.networkType, this.timestamp);
    }
}
