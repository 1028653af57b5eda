/*
 * Requests prize information for a lottery record and a user from /sxhzs/lottery/getPrizeInfo and
 * passes the result to a CouponCallback. One lazily created instance holds an ApiService built by
 * ApiManager, and it is rebuilt whenever it is found null. The call runs on the io scheduler and
 * is observed on the main thread. A reply with ret "0" is mapped as a whole by Gson into
 * CouponInfo. Any other ret, or a failed request, becomes an error message.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.soltara.yuyinshipinyulebox.home.models.gsonbean.CouponInfo;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import com.google.gson.JsonObject;
import com.google.gson.Gson;

public class LotteryManager {
    private static final String TAG = LotteryManager.class.getSimpleName();
    /**
     * Public and non-final; getPrizeInfo rebuilds it when it finds null.
     */
    public ApiService apiService;
    private Context context;
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile LotteryManager instance;

    private LotteryManager(Context context) {
        // Only the application context is kept, so the long-lived instance does not hold on to a
        // caller's Activity.
        this.context = context.getApplicationContext();
        initApiService();
    }

    public static LotteryManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RecommendAppApi.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new LotteryManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * recordId comes first in this signature, but userId is sent first to the service.
     */
    public final void getPrizeInfo(String recordId, String userId, final CouponCallback callback) {
        if (apiService == null) {
            initApiService();
        }
        apiService.getPrizeInfo("/sxhzs/lottery/getPrizeInfo", userId, recordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    private void handlePrizeResult(JsonObject response) throws Exception {
                        String retCode = response.get("ret").getAsString();
                        String errorMsg = response.get("msg").getAsString();
                        if (!TextUtils.isEmpty(retCode) && retCode.equals("0")) {
                            Gson jp = new Gson();
                            CouponInfo couponInfo = (CouponInfo) jp.fromJson(response, CouponInfo.class);
                            if (couponInfo != null) {
                                callback.onSuccess(couponInfo);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(errorMsg);
                            }
                        }
                    }

                    @Override
                    public final void accept(Object response) throws Exception {
                        // The cast assumes the service emits a Gson JsonObject. Anything else, or
                        // a missing ret or msg, throws, and RxJava routes that to the error
                        // consumer.
                        JsonObject response1 = (JsonObject) response;
                        String retCode = response1.get("ret").getAsString();
                        String errorMsg = response1.get("msg").getAsString();
                        if (!TextUtils.isEmpty(retCode) && retCode.equals("0")) {
                            Gson jp = new Gson();
                            // The whole response, including ret and msg, is mapped, not a result
                            // sub-object. CouponInfo fields are matched against top-level keys.
                            CouponInfo couponInfo = (CouponInfo) jp.fromJson(response1, CouponInfo.class);
                            // When the mapping is null, neither callback method is called.
                            if (couponInfo != null) {
                                callback.onSuccess(couponInfo);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(errorMsg);
                            }
                        }
                    }
                }, new Consumer<Object>() {
                    private void handlePrizeError(Throwable throwable) throws Exception {
                        Log.e(TAG, Log.getStackTraceString(throwable));
                        if (callback != null) {
                            callback.onError("当前无网络 请检查网络连接");
                        }
                    }

                    @Override
                    public final void accept(Object throwable) throws Exception {
                        // Logs the stack trace, then reports the same fixed text asking the user
                        // to check the network, whatever the cause.
                        Log.e(TAG, Log.getStackTraceString((Throwable) throwable));
                        if (callback != null) {
                            callback.onError("当前无网络 请检查网络连接");
                        }
                    }
                });
    }

    public final void initApiService() {
        // Passes 15 where the other classes in this package that call getLotteryApi pass 6.
        apiService = ApiManager.getInstance().getLotteryApi(context, 15);
    }
}
