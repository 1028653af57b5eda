/*
 * Posts a session token to the logout endpoint and reports a bare success or failure. getInstance
 * builds one shared instance holding the application context and an ApiManager client. logout
 * makes the call off the main thread and answers on it. Neither callback method receives any data,
 * so the server's msg never reaches the caller.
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
 * Singleton wrapping the logout request, which ends the session on the backend (log out, B10).
 */
public class LogoutApi {

    private static final String TAG = LogoutApi.class.getSimpleName();

    private Context context;

    private ApiService client;

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile LogoutApi instance;

    private LogoutApi(Context ctx) {
        // Keeps the application context rather than the caller's, so a short-lived Activity is not
        // retained. A null ctx throws on first use.
        this.context = ctx.getApplicationContext();
        initClient();
    }

    /**
     * The context passed on later calls is ignored once the instance exists.
     */
    public static LogoutApi getInstance(Context ctx) {
        if (instance == null) {
            synchronized (LogoutApi.class) {
                if (instance == null) {
                    instance = new LogoutApi(ctx);
                }
            }
        }
        return instance;
    }

    private void initClient() {
        client = ApiManager.getInstance().getLotteryApi(context, 6);
    }

    /**
     * Sends token to the logout endpoint on the IO scheduler. ret and result are read back on the
     * main thread, and the callback, when one is given, hears the outcome there.
     */
    public void logout(String token, CompletionCallback callback) {
        // A null client is rebuilt here before the request goes out.
        if (client == null) {
            initClient();
        }

        client.logout("/sxhzs/logout", token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public final void accept(@NonNull Object result) throws Exception {
                        JsonElement response = (JsonElement) result;
                        String status = response.getAsJsonObject().get("ret").getAsString();
                        // msg is read only to be checked. If it is absent or JSON null, the read
                        // throws and RxJava hands the exception to the error consumer, which calls
                        // onError.
                        response.getAsJsonObject().get("msg").getAsString();

                        // Only a ret that reads exactly "0" counts as success.
                        if (!TextUtils.isEmpty(status) && "0".equals(status)) {
                            // A missing result returns null and is tolerated, but a non-object
                            // value throws ClassCastException, which also ends in onError.
                            response.getAsJsonObject().getAsJsonObject("result");
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else if (callback != null) {
                            callback.onError();
                        }
                    }
                }, new Consumer() {
                    @Override
                    public final void accept(@NonNull Object error) throws Exception {
                        // Transport failures are logged with a full stack trace and then reported
                        // through the same argument-less onError as a server refusal.
                        Throwable thr = (Throwable) error;
                        Log.e(TAG, Log.getStackTraceString(thr));
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });

    }



}
