/*
 * Submits a feedback choice through a lazily created process-wide instance built from the
 * application context. submitFeedback sends the id to the submitChoice endpoint on the RxJava io
 * scheduler and reports back on the Android main thread through a TypedCallback. A 'ret' of "0"
 * yields onSuccess with a null value. Any other 'ret' forwards the server's 'msg', and transport
 * errors yield a fixed no-network message.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import com.google.gson.JsonElement;

/**
 * 反馈管理器（单例模式）
 */
public class FeedbackManager {
    private static final String TAG = FeedbackManager.class.getSimpleName();
    private static volatile FeedbackManager instance;
    private Context context;
    /**
     * Public and reassignable; submitFeedback re-creates it through initApi whenever it is null at
     * call time.
     */
    public ApiService api;

    private FeedbackManager(Context context) {
        this.context = context.getApplicationContext();
        initApi();
    }

    public static FeedbackManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FeedbackManager.class) {
                if (instance == null) {
                    instance = new FeedbackManager(context);
                }
            }
        }
        return instance;
    }

    public final void initApi() {
        api = ApiManager.getInstance().getLotteryApi(context, 6);
    }

    /**
     * 提交反馈
     * @param callback 回调
     * @param feekbackid 反馈id
     */
    public final void submitFeedback(final TypedCallback callback, String feekbackid) {
        if (api == null) {
            initApi();
        }
        api.submitChoice("/sxhzs/feedback/submitChoice", feekbackid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object response) throws Exception {
                        JsonElement oldpw = (JsonElement) response;
                        // 'ret' and 'msg' are both read before branching, so either field missing
                        // throws; RxJava 2 routes that exception to the error consumer below,
                        // which reports the no-network message.
                        String ret = oldpw.getAsJsonObject().get("ret").getAsString();
                        String msg = oldpw.getAsJsonObject().get("msg").getAsString();
                        if (!TextUtils.isEmpty(ret) && ret.equals("0")) {
                            if (callback != null) {
                                // Success carries no data: null is passed as the typed value.
                                callback.onSuccess(null);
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
                        String msg = Log.getStackTraceString((Throwable) object);
                        if (callback != null) {
                            callback.onError("当前无网络 请检查网络连接");
                        }
                    }
                });
    }
}
