// Stand-in for Umeng share's entry point (com.umeng.socialize.UMShareAPI; the share SDK is not served).
// Sign-in completes with an id derived on this device, so the app's own login code goes on to its backend.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /** No platform activity is ever started, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Signs in and hands over the account: ids, tokens and a nickname. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, ACTION_GET_PROFILE, profile(platform), listener);
    }

    /** Signs in and hands over the ids and tokens. */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, ACTION_AUTHORIZE, profile(platform), listener);
    }

    /** Signs out; the device keeps its id, so the next sign-in is the same account. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, ACTION_DELETE, new HashMap<String, String>(), listener);
    }

    private void complete(final SHARE_MEDIA platform, final int action, final Map<String, String> data,
                          final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, data);
            }
        });
    }

    /** The account of this device on the platform: a UUID made once and kept in SharedPreferences. */
    private Map<String, String> profile(SHARE_MEDIA platform) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_socialize_standin", Context.MODE_PRIVATE);
        String key = "id_" + platform.name();
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, id).commit();
        }
        Map<String, String> data = new HashMap<>();
        data.put("uid", id);
        data.put("openid", id);
        data.put("unionid", id);
        data.put("access_token", "at" + id);
        data.put("refresh_token", "rt" + id);
        data.put("expires_in", "7200");
        data.put("name", platform.name() + " user " + id.substring(0, 6));
        data.put("gender", "");
        data.put("iconurl", "");
        data.put("city", "");
        data.put("province", "");
        data.put("country", "");
        data.put("language", "zh_CN");
        return data;
    }
}
