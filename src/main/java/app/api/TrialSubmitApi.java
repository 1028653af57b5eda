/*
 * Submits a trial value for a user to the server and checks the ret and msg reply. One shared
 * instance, created on the first getInstance call, keeps the application context and an ApiManager
 * client. submitTrial sends userId and trial on the IO scheduler and handles the reply on the main
 * thread, where transport failures are logged with their stack trace.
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

public class TrialSubmitApi {

    private static final String TAG = TrialSubmitApi.class.getSimpleName();

    private Context context;

    /**
     * Public together with initClient, so the client can be swapped or rebuilt from outside.
     */
    public ApiService client;

    private static volatile TrialSubmitApi instance;

    private TrialSubmitApi(Context ctx) {
        // The application context is kept so the singleton does not retain the caller's Activity.
        this.context = ctx.getApplicationContext();
        initClient();
    }

    /**
     * Double-checked creation; ctx on later calls is ignored.
     */
    public static TrialSubmitApi getInstance(Context ctx) {
        if (instance == null) {
            synchronized (TrialSubmitApi.class) {
                if (instance == null) {
                    instance = new TrialSubmitApi(ctx);
                }
            }
        }
        return instance;
    }

    public final void initClient() {
        client = ApiManager.getInstance().getLotteryApi(context, 6);
    }

    /**
     * Package-private, so it can be called only from code in app.api. The trial value is sent as a
     * long alongside userId.
     */
    final void submitTrial(String userId, long trial) {
        if (client == null) {
            // Rebuilds the client if the field is null before the request.
            initClient();
        }

        client.submitTrial("/sxhzs/user/submitTrial", userId, trial)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    private final TypedCallback callback = null;

                    @Override
                    public final void accept(@NonNull Object result) throws Exception {
                        JsonElement response = (JsonElement) result;
                        String status = response.getAsJsonObject().get("ret").getAsString();
                        // A missing or null ret or msg throws here, and RxJava passes the
                        // exception to the error consumer, which logs it.
                        String statusMessage = response.getAsJsonObject().get("msg").getAsString();

                        // Only a ret that reads exactly "0" counts as success; for example, "1"
                        // takes the else branch.
                        if (!TextUtils.isEmpty(status) && "0".equals(status)) {
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(statusMessage);
                            }
                        }

                    }
                }, new Consumer() {
                    private final TypedCallback callback = null;

                    @Override
                    public final void accept(@NonNull Object error) throws Exception {
                        Throwable thr = (Throwable) error;
                        // Logs the full stack trace under the class tag before the failure is
                        // reported.
                        Log.e(TAG, Log.getStackTraceString(thr));
                        if (callback != null) {
                            callback.onError("当前无网络 请检查网络连接");
                        }
                    }
                });

    }



}
