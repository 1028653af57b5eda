/*
 * Asks /sxhzs/user/checkBindMobile about a mobile number and passes the integer status it returns
 * to a CodeResultCallback. One lazily created instance holds an ApiService from ApiManager,
 * rebuilt before a request whenever it is null. The request runs on the io scheduler and is
 * observed on the main thread. A reply with ret "0" yields result.status through onCode, and any
 * other ret yields the server msg through onError. A failed request logs the throwable and reports
 * a fixed network message.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import com.google.gson.JsonObject;

public class MobileBindChecker {
    private static final String TAG = MobileBindChecker.class.getSimpleName();
    /**
     * Private and set only by initApiService.
     */
    private ApiService apiService;
    private Context context;
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile MobileBindChecker instance;

    private MobileBindChecker(Context context) {
        // Only the application context is kept, so the long-lived instance does not hold on to a
        // caller's Activity.
        this.context = context.getApplicationContext();
        initApiService();
    }

    /**
     * Once the instance exists, the context argument is ignored.
     */
    public static MobileBindChecker getInstance(Context context) {
        if (instance == null) {
            synchronized (MobileBindChecker.class) {
                if (instance == null) {
                    instance = new MobileBindChecker(context);
                }
            }
        }
        return instance;
    }

    private void initApiService() {
        apiService = ApiManager.getInstance().getLotteryApi(context, 6);
    }

    /**
     * The status value is passed through unchanged, and its meaning is left to the callback. A
     * null callback drops the outcome.
     */
    public final void checkMobileBinding(String mobile, CodeResultCallback callback) {
        if (this.apiService == null) {
            initApiService();
        }
        // The first Consumer receives the response and the second receives any Throwable.
        apiService.checkBindMobile("/sxhzs/user/checkBindMobile", mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    private void handleCheckResult(JsonObject response) throws Exception {
                        String retCode = response.get("ret").getAsString();
                        String errorMsg = response.get("msg").getAsString();
                        if (!TextUtils.isEmpty(retCode) && "0".equals(retCode)) {
                            JsonObject result = response.getAsJsonObject("result");
                            int status = result.get("status").getAsInt();
                            if (callback != null) {
                                callback.onCode(status);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(errorMsg);
                            }
                        }
                    }

                    @Override
                    public final void accept(Object response) throws Exception {
                        JsonObject response1 = (JsonObject) response;
                        // A reply missing ret, msg, or on success result.status, throws here.
                        // RxJava routes that to the error consumer, so the caller sees the network
                        // message instead of a parse error.
                        String retCode = response1.get("ret").getAsString();
                        String errorMsg = response1.get("msg").getAsString();
                        if (!TextUtils.isEmpty(retCode) && "0".equals(retCode)) {
                            JsonObject result = response1.getAsJsonObject("result");
                            // Example: {"ret":"0","msg":"","result":{"status":1}} calls onCode(1).
                            // getAsInt also parses a numeric string such as "1".
                            int status = result.get("status").getAsInt();
                            if (callback != null) {
                                callback.onCode(status);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(errorMsg);
                            }
                        }
                    }
                }, new Consumer<Object>() {
                    private void handleCheckError(Throwable throwable) throws Exception {
                        Log.e(TAG, Log.getStackTraceString(throwable));
                        if (callback != null) {
                            callback.onError("当前无网络 请检查网络连接");
                        }
                    }

                    @Override
                    public final void accept(Object throwable) throws Exception {
                        // Every request failure gets the same fixed text asking the user to check
                        // the network, after the stack trace is logged.
                        Log.e(TAG, Log.getStackTraceString((Throwable) throwable));
                        if (callback != null) {
                            callback.onError("当前无网络 请检查网络连接");
                        }
                    }
                });
    }
}
