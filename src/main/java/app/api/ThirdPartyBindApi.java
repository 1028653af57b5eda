/*
 * Links a third-party account, identified by openId, to a phone number checked by captcha, with a
 * nickname, and signs the user in. One lazily created instance keeps the application context and
 * an ApiManager client. The request runs on the IO scheduler and the reply is parsed on the main
 * thread. On ret "0", onSuccess receives result.token and result.detail as two arguments.
 * Otherwise onError receives msg, or a fixed network-error text when the request or the parsing
 * fails.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import io.virtualapp.home.net.bean.UserDetail;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import com.google.gson.JsonElement;
import com.google.gson.Gson;

public class ThirdPartyBindApi {

    private static final String TAG = ThirdPartyBindApi.class.getSimpleName();

    private Context context;

    /**
     * Public together with initClient, so callers can replace or rebuild the client; a null field
     * is rebuilt on the next bind.
     */
    public ApiService client;

    private UserDetail user;

    private static volatile ThirdPartyBindApi instance;

    private ThirdPartyBindApi(Context ctx) {
        // Only the application context is kept, so no Activity is held by the singleton.
        this.context = ctx.getApplicationContext();
        initClient();
    }

    /**
     * Double-checked creation; the ctx from later calls is ignored.
     */
    public static ThirdPartyBindApi getInstance(Context ctx) {
        if (instance == null) {
            synchronized (ThirdPartyBindApi.class) {
                if (instance == null) {
                    instance = new ThirdPartyBindApi(ctx);
                }
            }
        }
        return instance;
    }

    public final void initClient() {
        client = ApiManager.getInstance().getLotteryApi(context, 6);
    }

    /**
     * Arguments go to the endpoint in the order openId, phone, captcha, nickname.
     */
    public final void bindThirdParty(String openId, String phone, String captcha, String nickname, LoginCallback2 callback) {
        if (client == null) {
            initClient();
        }

        client.bindLoginWithThirdPartyUser("/sxhzs/bindLoginWithThirdPartyUser", openId, phone, captcha, nickname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public final void accept(@NonNull Object result) throws Exception {
                        JsonElement response = (JsonElement) result;
                        String status = response.getAsJsonObject().get("ret").getAsString();
                        // ret and msg must be present and non-null, or the read throws and the
                        // error consumer handles it.
                        String statusMessage = response.getAsJsonObject().get("msg").getAsString();

                        // Success requires ret to read exactly "0"; for example, a numeric 0 also
                        // reads as "0".
                        if (!TextUtils.isEmpty(status) && "0".equals(status)) {
                            JsonElement innerResult = response.getAsJsonObject().getAsJsonObject("result");
                            // A missing result or token throws, and the caller then sees the
                            // network-error text rather than msg.
                            String token = innerResult.getAsJsonObject().get("token").getAsString();
                            // If detail is absent, Gson returns null, so onSuccess can receive a
                            // null detail along with a valid token.
                            UserDetail detail = new Gson().fromJson(innerResult.getAsJsonObject().get("detail"), UserDetail.class);
                            if (callback != null) {
                                callback.onSuccess(token, detail);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(statusMessage);
                            }
                        }

                    }
                }, new Consumer() {
                    @Override
                    public final void accept(@NonNull Object error) throws Exception {
                        Throwable thr = (Throwable) error;
                        Log.e(TAG, Log.getStackTraceString(thr));
                        if (callback != null) {
                            // Every transport failure maps to this fixed message; the stack trace
                            // is logged.
                            callback.onError("当前无网络 请检查网络连接");
                        }
                    }
                });

    }



}
