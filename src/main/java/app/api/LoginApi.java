/*
 * Logs a user in with phone number and password and returns a token together with the user's
 * profile. getInstance creates one shared instance on first use; it holds the application context
 * and a service client obtained from ApiManager. login runs the HTTP call on the IO scheduler and
 * parses the JSON reply on the main thread. A ret of "0" leads to onSuccess with a LoginResult
 * built from result.token and result.detail. Any other ret passes msg to onError, and a request or
 * parse failure passes a fixed network-error message instead.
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

public class LoginApi {

    private static final String TAG = LoginApi.class.getSimpleName();

    private Context context;

    private ApiService client;

    private UserDetail user;

    /**
     * volatile, so the unlocked first check in getInstance cannot see an instance whose fields are
     * not yet set.
     */
    private static volatile LoginApi instance;

    private LoginApi(Context ctx) {
        // Only the application context is kept, so the shared instance does not hold on to the
        // Activity passed in. A null ctx on the first call throws here.
        this.context = ctx.getApplicationContext();
        initClient();
    }

    /**
     * Only the first caller's context is used; later calls return the existing instance and ignore
     * ctx. The outer test skips locking once the instance exists, and the inner test stops two
     * threads that both saw null from building two instances.
     */
    public static LoginApi getInstance(Context ctx) {
        if (instance == null) {
            synchronized (LoginApi.class) {
                if (instance == null) {
                    instance = new LoginApi(ctx);
                }
            }
        }
        return instance;
    }

    private void initClient() {
        client = ApiManager.getInstance().getLotteryApi(context, 6);
    }

    public final void login(String userPhone, String userPwd, TypedCallback<LoginResult> callback) {
        // Rebuilds the client before the request if the field is null.
        if (client == null) {
            initClient();
        }

        // subscribeOn puts the HTTP call on the IO pool, and observeOn delivers both consumers on
        // the main thread, so callbacks may touch views directly.
        client.login("/sxhzs/login", userPhone, userPwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public final void accept(@NonNull Object result) throws Exception {
                        JsonElement response = (JsonElement) result;
                        // ret and msg must both be present and non-null. A missing key or a JSON
                        // null throws here, and RxJava sends that exception to the error consumer
                        // below, so the caller sees the network-error text rather than msg.
                        String status = response.getAsJsonObject().get("ret").getAsString();
                        String statusMessage = response.getAsJsonObject().get("msg").getAsString();

                        // Success requires ret to read exactly "0". A numeric 0 also reads as "0",
                        // while "00" or "1" take the else branch with msg.
                        if (!TextUtils.isEmpty(status) && "0".equals(status)) {
                            JsonElement innerResult = response.getAsJsonObject().getAsJsonObject("result");
                            // A missing result or token throws and ends in the error consumer. A
                            // missing detail gives a null detail, because Gson returns null for a
                            // null element.
                            String token = innerResult.getAsJsonObject().get("token").getAsString();
                            // Gson maps detail into UserDetail. token and detail both come
                            // from the same result object.
                            UserDetail detail = new Gson().fromJson(innerResult.getAsJsonObject().get("detail"), UserDetail.class);
                            // callback is optional; when it is null the outcome is dropped.
                            if (callback != null) {
                                callback.onSuccess(new LoginResult(token, detail));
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
                            // Every transport or parse failure maps to this one fixed message, so
                            // the caller cannot tell failure kinds apart; the stack trace goes
                            // only to the log.
                            callback.onError("当前无网络 请检查网络连接");
                        }
                    }
                });

    }

    /**
     * Non-static inner class, so each result holds a reference to the LoginApi singleton. The
     * fields are public; the accessors are private and callable only from LoginApi code.
     */
    public final class LoginResult {

        public String token;

        public UserDetail detail;

        public LoginResult(String t, UserDetail d) {
            this.token = t;
            this.detail = d;
        }

        private String getToken() {
            return this.token;
        }

        private void setToken(String token) {
            this.token = token;
        }

        private UserDetail getDetail() {
            return this.detail;
        }

        private void setDetail(UserDetail d) {
            this.detail = d;
        }

    }
}
