package app.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import io.virtualapp.home.net.bean.DeviceInfo;
import com.google.gson.JsonElement;

/**
 * QQ and WeChat login. The platform signs the user in through Umeng (UMShareAPI); its account
 * (open id, tokens and profile) goes into LoginParams and on to the app's backend
 * (AuthRequestProvider.requestLogin), whose result object, {token, detail}, reaches the caller's
 * onSuccess. The platform of the last successful login is kept, so the splash can log in again
 * with it (LoginManager).
 */
public class LoginPlatformHelper {
    private static final String TAG = LoginPlatformHelper.class.getSimpleName();
    private static final String PREFS_NAME = "login_platform";
    private static final String KEY_PLATFORM = "platform";
    private static volatile LoginPlatformHelper instance;
    private Context context;
    private PrefsHelper prefs;

    private LoginPlatformHelper(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.prefs = new PrefsHelper(this.context, PREFS_NAME);
    }

    public static LoginPlatformHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LoginPlatformHelper.class) {
                if (instance == null) {
                    instance = new LoginPlatformHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * The platform of the last successful login ("QQ" or "WEIXIN"), or "" when there is none.
     */
    public final String getPlatform() {
        return prefs.getString(KEY_PLATFORM, "");
    }

    /**
     * Logs in with "QQ" or "WEIXIN". The callback hears onLoginStarted when the platform has signed the
     * user in and the backend request starts (the callers show their progress then), and onSuccess
     * with the backend's result or onError with a message at the end.
     */
    public final void login(final Activity activity, final String platform, final LoginCallback callback) {
        final SHARE_MEDIA media = toMedia(platform);
        if (media == null) {
            callback.onError("不支持的登录方式");
            return;
        }
        UMShareAPI.get(context).getPlatformInfo(activity, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA shareMedia) {
            }

            @Override
            public void onComplete(SHARE_MEDIA shareMedia, int action, Map<String, String> data) {
                LoginParams params = fillParams(platform, data);
                if (TextUtils.isEmpty(params.openId)) {
                    fail(callback, "授权失败");
                    return;
                }
                callback.onLoginStarted();
                requestLogin(platform, params, callback);
            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, int action, Throwable t) {
                Log.w(TAG, "sign-in failed", t);
                fail(callback, "授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia, int action) {
                fail(callback, "取消登录");
            }
        });
    }

    /**
     * Signs out of the platform of the last login and forgets it and the login parameters. The
     * callback hears onLoggedOut when this is done and onError when the platform refuses; the callers
     * clear the user's session themselves.
     */
    public final void logout(Activity activity, final SimpleLoginCallback callback) {
        SHARE_MEDIA media = toMedia(getPlatform());
        if (media == null) {
            clearLogin();
            callback.onLoggedOut();
            return;
        }
        UMShareAPI.get(context).deleteOauth(activity, media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA shareMedia) {
            }

            @Override
            public void onComplete(SHARE_MEDIA shareMedia, int action, Map<String, String> data) {
                clearLogin();
                callback.onLoggedOut();
            }

            @Override
            public void onError(SHARE_MEDIA shareMedia, int action, Throwable t) {
                Log.w(TAG, "sign-out failed", t);
                callback.onError("退出登录失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA shareMedia, int action) {
                clearLogin();
                callback.onLoggedOut();
            }
        });
    }

    private void requestLogin(final String platform, final LoginParams params, final LoginCallback callback) {
        new AuthRequestProvider(context).requestLogin(params.appId, params, new ApiCallback<JsonElement>() {
            @Override
            public void onSuccess(JsonElement response) {
                String ret = response.getAsJsonObject().has("ret") ? response.getAsJsonObject().get("ret").getAsString() : null;
                if ("0".equals(ret) && response.getAsJsonObject().has("result")) {
                    params.enabled = true;
                    prefs.putString(KEY_PLATFORM, platform);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(LoginPlatforms.ACTION_LOGIN));
                    callback.onSuccess(response.getAsJsonObject().getAsJsonObject("result"));
                } else {
                    String msg = response.getAsJsonObject().has("msg") ? response.getAsJsonObject().get("msg").getAsString() : null;
                    fail(callback, TextUtils.isEmpty(msg) ? "登录失败" : msg);
                }
            }

            @Override
            public void onFailure() {
                fail(callback, "当前无网络 请检查网络连接");
            }
        });
    }

    private void fail(LoginCallback callback, String message) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(LoginPlatforms.ACTION_LOGIN_FAIL));
        callback.onError(message);
    }

    /**
     * Puts the platform's account into LoginParams, which the login request and the later
     * login checks (CheckLoginService) send, and the open id into DeviceInfo, which every request
     * carries.
     */
    private LoginParams fillParams(String platform, Map<String, String> data) {
        LoginParams params = LoginParams.getInstance();
        params.scope = platform;
        params.appId = LoginPlatforms.PLATFORM_QQ.equals(platform)
                ? ApiUrlConfig.getInstance().qqAppId : ApiUrlConfig.getInstance().weChatAppId;
        params.openId = value(data, "openid", "uid");
        params.unionId = value(data, "unionid", "uid");
        params.accessToken = value(data, "access_token", "accessToken");
        params.refreshToken = value(data, "refresh_token", "refreshToken");
        params.nickname = value(data, "name", "screen_name");
        params.avatar = value(data, "iconurl", "profile_image_url");
        params.gender = value(data, "gender");
        params.city = value(data, "city");
        params.province = value(data, "province");
        params.country = value(data, "country");
        params.language = value(data, "language");
        params.deviceId = DeviceInfo.getInstance(context).getUuid(context);
        DeviceInfo.getInstance(context).setOpenId(params.openId);
        return params;
    }

    private void clearLogin() {
        prefs.remove(KEY_PLATFORM);
        LoginParams params = LoginParams.getInstance();
        params.enabled = false;
        params.scope = null;
        params.appId = null;
        params.openId = null;
        params.unionId = null;
        params.accessToken = null;
        params.refreshToken = null;
        params.nickname = null;
        params.avatar = null;
        DeviceInfo.getInstance(context).setOpenId(null);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(LoginPlatforms.ACTION_LOGOUT));
    }

    /**
     * The first of the keys with a value in the platform's account data, or "".
     */
    private static String value(Map<String, String> data, String... keys) {
        if (data != null) {
            for (String key : keys) {
                String value = data.get(key);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        }
        return "";
    }

    private static SHARE_MEDIA toMedia(String platform) {
        if (LoginPlatforms.PLATFORM_QQ.equals(platform)) {
            return SHARE_MEDIA.QQ;
        }
        if (LoginPlatforms.PLATFORM_WEIXIN.equals(platform)) {
            return SHARE_MEDIA.WEIXIN;
        }
        return null;
    }
}
