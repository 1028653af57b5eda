/*
 * Uploads evaluation pictures through a lazily created process-wide instance that holds the
 * application context and an ApiService obtained from ApiManager. uploadPicture posts the
 * parameter map and picture body, runs the request on the RxJava io scheduler and delivers the
 * outcome on the Android main thread. A reply whose 'ret' field is the string "0" reports success
 * through ActionCallback. Any other value forwards the server's 'msg', and transport errors report
 * a fixed no-network message instead of the exception.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import okhttp3.RequestBody;
import com.google.gson.JsonElement;

/**
 * 评价图片上传管理器（单例模式）
 */
public class EvaluationUploader {
    private static final String TAG = EvaluationUploader.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile EvaluationUploader instance;
    private Context context;
    private ApiService api;

    private EvaluationUploader(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
        initApi();
    }

    /**
     * The context argument matters only on the first call; later calls return the existing
     * instance and ignore it.
     */
    public static EvaluationUploader getInstance(Context context) {
        if (instance == null) {
            synchronized (EvaluationUploader.class) {
                if (instance == null) {
                    instance = new EvaluationUploader(context);
                }
            }
        }
        return instance;
    }

    private void initApi() {
        api = ApiManager.getInstance().getLotteryApi(context, 6);
    }

    /**
     * 上传评价图片到服务器
     * @param params 参数
     * @param pics 图片
     * @param callback 回调
     */
    public final void uploadPicture(Map<String, Object> params, RequestBody pics, final ActionCallback callback) {
        if (api == null) {
            initApi();
        }

        api.uploadPicture("/sxhzs/user/uploadEvaluatePicture", params, pics)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object response) throws Exception {
                        JsonElement resultJSONObj = (JsonElement) response;
                        // 'ret' and 'msg' are both read before the check, so a reply missing
                        // either throws; RxJava passes that exception to the error consumer, which
                        // reports the no-network message.
                        String ret = resultJSONObj.getAsJsonObject().get("ret").getAsString();
                        String msg = resultJSONObj.getAsJsonObject().get("msg").getAsString();
                        if (!TextUtils.isEmpty(ret) && ret.equals("0")) {
                            String pictureUrl = resultJSONObj.getAsJsonObject().getAsJsonObject("result").get("pictureUrl").getAsString();
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(msg);
                            }
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(@NonNull Object object) throws Exception {
                        String localMessage = Log.getStackTraceString((Throwable) object);
                        if (callback != null) {
                            callback.onError("当前无网络 请检查网络连接");
                        }
                    }
                });
    }
}
