/*
 * Fetches a user's trial value as a long and returns it to the caller. getInstance creates one
 * shared instance holding the application context and an ApiManager client. requestTrial sends the
 * request on the IO scheduler and parses the reply on the main thread. A ret of "0" yields
 * onSuccess with result.trial, and anything else yields onError with msg or a fixed network-error
 * message.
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

public class TrialApi {

    private static final String TAG = TrialApi.class.getSimpleName();

    private Context context;

    /**
     * Public, as is initClient, so the client can be replaced from outside; a null field is
     * rebuilt on the next request.
     */
    public ApiService client;

    private static volatile TrialApi instance;

    private TrialApi(Context ctx) {
        // The application context is stored so the singleton does not keep an Activity alive.
        this.context = ctx.getApplicationContext();
        initClient();
    }

    /**
     * Double-checked creation; only the first ctx is used.
     */
    public static TrialApi getInstance(Context ctx) {
        if (instance == null) {
            synchronized (TrialApi.class) {
                if (instance == null) {
                    instance = new TrialApi(ctx);
                }
            }
        }
        return instance;
    }

    public final void initClient() {
        client = ApiManager.getInstance().getLotteryApi(context, 6);
    }

    /**
     * The long value reaches the callback boxed as a Long through TypedCallback.
     */
    public final void requestTrial(String userId, TypedCallback<Long> callback) {
        if (client == null) {
            initClient();
        }

        client.getTrial("/sxhzs/user/getTrial", userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public final void accept(@NonNull Object result) throws Exception {
                        JsonElement response = (JsonElement) result;
                        String status = response.getAsJsonObject().get("ret").getAsString();
                        // A missing or null ret or msg throws here and ends in the error consumer.
                        String statusMessage = response.getAsJsonObject().get("msg").getAsString();

                        if (!TextUtils.isEmpty(status) && "0".equals(status)) {
                            JsonElement innerResult = response.getAsJsonObject().getAsJsonObject("result");
                            // getAsLong accepts a number or a numeric string, so 3600 and "3600"
                            // both give 3600. A missing result or trial throws, and the caller
                            // sees the network-error text.
                            long trial = innerResult.getAsJsonObject().get("trial").getAsLong();
                            if (callback != null) {
                                callback.onSuccess(trial);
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
                            // Transport and parse failures share this one message, with the
                            // details logged under TAG.
                            callback.onError("当前无网络 请检查网络连接");
                        }
                    }
                });

    }



}
