/*
 * Sends a bind-login request with a mobile number, SMS code and device id to /sxhzs/bindLogin and
 * reports the outcome through a LoginCallback2. One lazily created instance holds an ApiService
 * obtained from ApiManager, and it is rebuilt before a request whenever it is null. The request
 * runs on the RxJava io scheduler and its result arrives on the Android main thread. A reply with
 * ret "0" becomes a token plus a Gson-mapped UserDetail. Any other ret becomes the server msg, and
 * a failed request becomes a fixed network message.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import io.virtualapp.home.net.bean.UserDetail;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import com.google.gson.JsonObject;
import com.google.gson.Gson;

public class AccountBinder {
    private static final String TAG = AccountBinder.class.getSimpleName();
    /**
     * Public and non-final, so code outside this class can replace it or set it to null; bindLogin
     * rebuilds it when it finds null.
     */
    public ApiService apiService;
    private Context context;
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile AccountBinder instance;
    private UserDetail userDetail;

    private AccountBinder(Context context) {
        // Only the application context is kept, so the long-lived instance does not hold on to a
        // caller's Activity.
        this.context = context.getApplicationContext();
        initApiService();
    }

    /**
     * Once the instance exists, the context argument is ignored; every later caller shares the
     * first caller's application context.
     */
    public static AccountBinder getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountBinder.class) {
                if (instance == null) {
                    instance = new AccountBinder(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once, and the callback runs later on the main thread. The callback may be null,
     * and then the outcome is dropped.
     */
    public final void bindLogin(String mobile, String smsCode, String deviceId, LoginCallback2 callback) {
        if (apiService == null) {
            initApiService();
        }
        // The first Consumer receives the response and the second receives any Throwable from the
        // request.
        apiService.bindLogin("/sxhzs/bindLogin", mobile, smsCode, deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    private void handleBindResult(JsonObject response) throws Exception {
                        String retCode = response.get("ret").getAsString();
                        String errorMsg = response.get("msg").getAsString();
                        if (!TextUtils.isEmpty(retCode) && "0".equals(retCode)) {
                            JsonObject result = response.getAsJsonObject("result");
                            String token = result.get("token").getAsString();
                            Gson jp = new Gson();
                            UserDetail userDetail = (UserDetail) jp.fromJson(result.get("detail"), UserDetail.class);
                            if (callback != null) {
                                callback.onSuccess(token, userDetail);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(errorMsg);
                            }
                        }
                    }

                    @Override
                    public final void accept(Object response) throws Exception {
                        // The cast assumes the service emits a Gson JsonObject. Anything else
                        // throws ClassCastException, which RxJava passes to the error consumer
                        // below.
                        JsonObject response1 = (JsonObject) response;
                        // A reply without ret or msg makes get return null and getAsString throw.
                        // The caller then sees the network message, not a parse error.
                        String retCode = response1.get("ret").getAsString();
                        String errorMsg = response1.get("msg").getAsString();
                        // Example: for
                        // {"ret":"0","msg":"ok","result":{"token":"t","detail":{...}}} the
                        // callback's onSuccess gets "t" and the mapped detail. For ret "1",
                        // onError gets the msg text.
                        if (!TextUtils.isEmpty(retCode) && "0".equals(retCode)) {
                            JsonObject result = response1.getAsJsonObject("result");
                            // On success the token and the detail object are read from result, and
                            // detail is mapped to UserDetail by Gson.
                            String token = result.get("token").getAsString();
                            Gson jp = new Gson();
                            // The detail element is mapped directly, so its keys must match
                            // UserDetail's fields. A missing detail key maps to null, not to an
                            // error.
                            UserDetail userDetail = (UserDetail) jp.fromJson(result.get("detail"), UserDetail.class);
                            if (callback != null) {
                                callback.onSuccess(token, userDetail);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(errorMsg);
                            }
                        }
                    }
                }, new Consumer<Object>() {
                    private void handleBindError(Throwable throwable) throws Exception {
                        Log.e(TAG, Log.getStackTraceString(throwable));
                        if (callback != null) {
                            callback.onError("当前无网络 请检查网络连接");
                        }
                    }

                    @Override
                    public final void accept(Object throwable) throws Exception {
                        // Every failure is logged with its stack trace and reported with the same
                        // fixed text asking the user to check the network, whatever the real
                        // cause. This includes exceptions thrown while parsing in the success
                        // consumer.
                        Log.e(TAG, Log.getStackTraceString((Throwable) throwable));
                        if (callback != null) {
                            callback.onError("当前无网络 请检查网络连接");
                        }
                    }
                });
    }

    public final void initApiService() {
        // Uses the same ApiManager arguments as MobileBindChecker, SmsCodeVerifier and
        // UserStatusManager.
        apiService = ApiManager.getInstance().getLotteryApi(context, 6);
    }
}
