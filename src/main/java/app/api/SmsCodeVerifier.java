/*
 * Checks a phone number and an SMS code against /sxhzs/sms/check and reports either plain success
 * or an error message to an OperationCallback. One lazily created instance holds an ApiService
 * from ApiManager, rebuilt before a request if it is null. The request runs on the io scheduler
 * and is observed on the main thread. Only ret "0" counts as success, and any other ret passes the
 * server msg to onError. A failed request is logged and reported with a fixed network message.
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

public class SmsCodeVerifier {
    private static final String TAG = SmsCodeVerifier.class.getSimpleName();
    /**
     * Public and non-final; verifySmsCode rebuilds it when it finds null.
     */
    public ApiService apiService;
    private Context context;
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile SmsCodeVerifier instance;
    private UserDetail userDetail;

    private SmsCodeVerifier(Context context) {
        // Only the application context is kept, so the long-lived instance does not hold on to a
        // caller's Activity.
        this.context = context.getApplicationContext();
        initApiService();
    }

    /**
     * Once the instance exists, the context argument is ignored.
     */
    public static SmsCodeVerifier getInstance(Context context) {
        if (instance == null) {
            synchronized (SmsCodeVerifier.class) {
                if (instance == null) {
                    instance = new SmsCodeVerifier(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once without a handle to the request, so the caller cannot cancel it. A null
     * callback drops the outcome.
     */
    public final void verifySmsCode(String phone, String code, OperationCallback callback) {
        if (apiService == null) {
            initApiService();
        }
        // The first Consumer receives the response and the second receives any Throwable.
        apiService.checkSms("/sxhzs/sms/check", phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    private void handleVerifyResult(JsonObject response) throws Exception {
                        String retCode = response.get("ret").getAsString();
                        String errorMsg = response.get("msg").getAsString();
                        if (!TextUtils.isEmpty(retCode) && retCode.equals("0")) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(errorMsg);
                            }
                        }
                    }

                    @Override
                    public final void accept(Object response) throws Exception {
                        // The cast assumes a Gson JsonObject. A ClassCastException, or a missing
                        // ret or msg, is routed by RxJava to the error consumer.
                        JsonObject response1 = (JsonObject) response;
                        // ret and msg are taken as plain strings. Success needs ret to equal "0".
                        String retCode = response1.get("ret").getAsString();
                        String errorMsg = response1.get("msg").getAsString();
                        // Example: ret "0" calls onSuccess with no data. Ret "1" with msg "wrong
                        // code" calls onError("wrong code").
                        if (!TextUtils.isEmpty(retCode) && retCode.equals("0")) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(errorMsg);
                            }
                        }
                    }
                }, new Consumer<Object>() {
                    private void handleVerifyError(Throwable throwable) throws Exception {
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

    public final void initApiService() {
        // Uses the same ApiManager arguments as AccountBinder, MobileBindChecker and
        // UserStatusManager.
        apiService = ApiManager.getInstance().getLotteryApi(context, 6);
    }
}
