/*
 * Fetches the recommended-app list and hands the raw dataList array to the caller. A single shared
 * instance, built on the first getInstance call, keeps the application context and an ApiManager
 * client. The request runs on the IO scheduler and is handled on the main thread. A ret of "0"
 * yields onResult, and every other outcome yields an argument-less onFailure.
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
import com.google.gson.JsonArray;

public class RecommendAppApi {

    private static final String TAG = RecommendAppApi.class.getSimpleName();

    private Context context;

    private ApiService client;

    /**
     * volatile, so the unlocked check in getInstance sees either null or a finished instance.
     */
    private static volatile RecommendAppApi instance;

    private RecommendAppApi(Context ctx) {
        // Only the application context is held, so no Activity is kept alive by the singleton.
        this.context = ctx.getApplicationContext();
        initClient();
    }

    public static RecommendAppApi getInstance(Context ctx) {
        if (instance == null) {
            synchronized (RecommendAppApi.class) {
                if (instance == null) {
                    instance = new RecommendAppApi(ctx);
                }
            }
        }
        return instance;
    }

    private void initClient() {
        client = ApiManager.getInstance().getLotteryApi(context, 6);
    }

    public final void fetchRecommendApps(JsonListCallback callback) {
        // Rebuilds the client when the field is null.
        if (client == null) {
            initClient();
        }

        client.getRecommendApps("/sxhzs/recommendApp/list")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public final void accept(@NonNull Object result) throws Exception {
                        JsonElement response = (JsonElement) result;
                        String status = response.getAsJsonObject().get("ret").getAsString();
                        // msg is not passed on, but reading it still throws when it is missing or
                        // null, which sends control to the error consumer and onFailure.
                        response.getAsJsonObject().get("msg").getAsString();

                        // Success needs ret to read exactly "0"; for example, numeric 0 reads as
                        // "0" and passes, while "1" fails.
                        if (!TextUtils.isEmpty(status) && status.equals("0")) {
                            JsonElement innerResult = response.getAsJsonObject().getAsJsonObject("result");
                            // A missing dataList key yields null rather than an exception, so
                            // onResult must handle null as well as an empty array.
                            JsonArray datalist = innerResult.getAsJsonObject().getAsJsonArray("dataList");

                            if (callback != null) {
                                // The array is passed on unparsed; the callback decides how to
                                // read each element.
                                callback.onResult(datalist);
                            }
                        } else {
                            if (callback != null) {
                                // A server refusal and a transport failure both call the same
                                // onFailure, so the caller cannot distinguish them.
                                callback.onFailure();
                            }
                        }
                    }
                }, new Consumer() {
                    @Override
                    public final void accept(@NonNull Object error) throws Exception {
                        Throwable thr = (Throwable) error;
                        Log.e(TAG, Log.getStackTraceString(thr));
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                });

    }



}
