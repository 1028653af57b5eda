/*
 * Fetches the choices shown on the feedback screen and caches them in a singleton. The same class
 * also declares the Retrofit interface for sending feedback. fetchFeedbackList answers from
 * cachedFeedback unless the cache is null or needsRefresh is set. Otherwise it requests the
 * choices on an io thread and handles the reply on the main thread. A ret of "0" stores the parsed
 * FeedbackListInfo and passes it to onResult. A non-zero ret or a request error calls onSuccess
 * with no data and leaves the cache as it was.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import io.virtualapp.home.net.bean.FeedbackListInfo;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import retrofit2.http.POST;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Url;
import retrofit2.http.Field;
import com.google.gson.JsonObject;
import com.google.gson.Gson;

public class FeedbackService {
    private static final String TAG = FeedbackService.class.getSimpleName();
    private static volatile FeedbackService instance = null;
    /**
     * When this is true, the next fetchFeedbackList bypasses the cache. The flag is public, so
     * other code can set it too.
     */
    public boolean needsRefresh;
    private ApiService client;
    private Context context;
    /**
     * This is set only from a ret-0 reply, so every fetch sends a request until one reply
     * succeeds.
     */
    private FeedbackListInfo cachedFeedback;

    private FeedbackService(Context context) {
        this.context = context.getApplicationContext();
        initClient();
    }

    public static FeedbackService getInstance(Context context) {
        if (instance == null) {
            synchronized (FeedbackService.class) {
                if (instance == null) {
                    instance = new FeedbackService(context);
                }
            }
        }
        return instance;
    }

    private void initClient() {
        client = ApiManager.getInstance().getLotteryApi(context, 6);
    }

    /**
     * 反馈界面原有选项
     */
    public final void fetchFeedbackList(final FeedbackListCallback callback) {

        if (needsRefresh || cachedFeedback == null) {
            // The flag is cleared before the request is sent. For example, if the flag is set and
            // the cache holds old choices and the request fails, the next fetch returns the old
            // choices without asking again.
            needsRefresh = false;

            if (client == null) {
                initClient();
            }
            client.getFeedbackChoices("/sxhzs/feedback/listChoice")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(@NonNull Object o) throws Exception {
                            JsonObject jsonNode = (JsonObject) o;
                            String status = jsonNode.get("ret").getAsString();
                            jsonNode.get("msg");
                            if (!TextUtils.isEmpty(status) && status.equals("0")) {
                                JsonObject result = jsonNode.getAsJsonObject("result");
                                // The cache is replaced before the callback runs, so the caller
                                // gets the same object that later cached calls return.
                                cachedFeedback = new Gson().fromJson(result, FeedbackListInfo.class);

                                if (callback != null) {
                                    callback.onResult(cachedFeedback);
                                }
                            } else {
                                if (callback != null) {
                                    // onSuccess with no arguments means the fetch finished without
                                    // new data; the caller keeps whatever it showed before.
                                    callback.onSuccess();
                                }
                            }
                        }
                    }, new Consumer<Object>() {
                        @Override
                        public void accept(@NonNull Object o) throws Exception {
                            String error;
                            error = Log.getStackTraceString((Throwable) o);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
        } else {
            if (callback != null) {
                // The cached path calls back at once on the caller's thread, not on the main
                // thread, and does not check needsRefresh again.
                callback.onResult(cachedFeedback);
            }
        }
    }

    /**
     * 下次获取时重新请求选项
     */
    private void invalidateCache() {
        // After this runs, the next fetch sends a request even though cachedFeedback is still
        // non-null.
        needsRefresh = true;
    }

    /**
     * The submit side of feedback, the service behind FeedbackManager2.
     */
    public interface SubmitApi {
        @Headers("Content-Encoding:gzip")
        @POST
        @FormUrlEncoded
        Observable<JsonObject> submitFeedback(@Url String url,
                               @Field("content") String content,
                               @Field("contact") String number,
                               @Field("imei") String imei,
                               @Field("versionCode") String versionCode,
                               @Field("channelId") String channelId,
                               @Field("fromId") String fromId,
                               @Field("packageName") String packageName,
                               @Field("network") String network,
                               @Field("imsi") String imsi,
                               @Field("carrierId") String carrierId,
                               @Field("macAddress") String macAddress,
                               @Field("brand") String brand,
                               @Field("model") String model,
                               @Field("asdk") String asdk,
                               @Field("uuid") String uuid,
                               @Field("openid") String openid);
    }
}
