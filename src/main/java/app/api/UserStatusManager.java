/*
 * Fetches the current user's status from /sxhzs/user/checkStatus, stores it in three places and
 * passes it to a CheckStatusCallback. On a reply with ret "0", Gson maps the result element into
 * CheckStatusInfo. The object is kept in statusInfo, the raw JSON text is written under the
 * userStatus key of UserStore's prefs, and VApp receives it through setChckStatus, all before the
 * callback runs. One lazily created instance holds an ApiService from ApiManager. The request runs
 * on the io scheduler, with results observed on the main thread.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import io.virtualapp.VApp;
import io.virtualapp.home.net.bean.CheckStatusInfo;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.Gson;

public class UserStatusManager {
    private static final String TAG = UserStatusManager.class.getSimpleName();
    /**
     * Private and set only by initApiService.
     */
    private ApiService apiService;
    private Context context;
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile UserStatusManager instance;
    /**
     * Last parsed status, written only by the success consumer on the main thread. It is left as
     * it was on error replies and failed requests.
     */
    private CheckStatusInfo statusInfo;

    private UserStatusManager(Context context) {
        // Only the application context is kept; it is also the context handed to UserStore.
        this.context = context.getApplicationContext();
        initApiService();
    }

    /**
     * Once the instance exists, the context argument is ignored.
     */
    public static UserStatusManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UserStatusManager.class) {
                if (instance == null) {
                    instance = new UserStatusManager(context);
                }
            }
        }
        return instance;
    }

    private void initApiService() {
        apiService = ApiManager.getInstance().getLotteryApi(context, 6);
    }

    /**
     * Returns the Disposable produced by the chain so the caller can keep a handle on this request.
     */
    public final Disposable checkStatus(CheckStatusCallback callback) {
        if (apiService == null) {
            initApiService();
        }
        // Disposing the returned handle before the reply arrives stops both consumers, so the
        // callback is never called.
        return apiService.checkStatus("/sxhzs/user/checkStatus")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    private void handleStatusResult(JsonObject response) throws Exception {
                        String retCode = response.get("ret").getAsString();
                        String errorMsg = response.get("msg").getAsString();
                        if (!TextUtils.isEmpty(retCode) && "0".equals(retCode)) {
                            JsonElement result = response.get("result");
                            Gson jp = new Gson();
                            statusInfo = (CheckStatusInfo) jp.fromJson(result, CheckStatusInfo.class);
                            UserStore userStore = UserStore.getInstance(context);
                            String userStatus = result.toString();
                            userStore.prefs.putString("userStatus", userStatus);
                            VApp.getVApp().setChckStatus(statusInfo);
                            if (callback != null) {
                                callback.onSuccess(statusInfo);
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
                        // ret or msg, goes to the error consumer.
                        JsonObject response1 = (JsonObject) response;
                        String retCode = response1.get("ret").getAsString();
                        String errorMsg = response1.get("msg").getAsString();
                        if (!TextUtils.isEmpty(retCode) && "0".equals(retCode)) {
                            // Kept as a JsonElement so the same element can be both mapped and
                            // stored as text. If the reply has no result key, fromJson gives null
                            // and statusInfo becomes null. toString then throws, and the caller
                            // sees the network message.
                            JsonElement result = response1.get("result");
                            Gson jp = new Gson();
                            statusInfo = (CheckStatusInfo) jp.fromJson(result, CheckStatusInfo.class);
                            // UserStore is looked up with this instance's application context on
                            // every successful reply.
                            UserStore userStore = UserStore.getInstance(context);
                            String userStatus = result.toString();
                            // The stored text is the compact JSON of result: a result of {"a":1}
                            // is saved as {"a":1}.
                            userStore.prefs.putString("userStatus", userStatus);
                            // The field, the prefs and VApp are all updated before the callback,
                            // so a callback that reads any of them sees the new status.
                            VApp.getVApp().setChckStatus(statusInfo);
                            if (callback != null) {
                                callback.onSuccess(statusInfo);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(errorMsg);
                            }
                        }
                    }
                }, new Consumer<Object>() {
                    private void handleStatusError(Throwable throwable) throws Exception {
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
