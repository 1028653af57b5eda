/*
 * Checks a phone, captcha and password against the server and returns the integer verdict found in
 * result.status. One lazily created instance holds the application context and a client from
 * ApiManager. The request runs on the IO scheduler and its reply is parsed on the main thread. ret
 * "0" hands the status to onCode, any other ret hands msg to onError, and request or parse
 * failures hand over a fixed network-error message.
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

public class PasswordCheckApi {

    private static final String TAG = PasswordCheckApi.class.getSimpleName();

    private Context context;

    /**
     * Public, as is initClient, so outside code can replace or rebuild the client; a null field is
     * rebuilt on the next checkPassword.
     */
    public ApiService client;

    private static volatile PasswordCheckApi instance;

    private PasswordCheckApi(Context ctx) {
        // The application context is stored so the singleton does not retain the caller's
        // Activity.
        this.context = ctx.getApplicationContext();
        initClient();
    }

    /**
     * Double-checked creation; only the first call's ctx is used.
     */
    public static PasswordCheckApi getInstance(Context ctx) {
        if (instance == null) {
            synchronized (PasswordCheckApi.class) {
                if (instance == null) {
                    instance = new PasswordCheckApi(ctx);
                }
            }
        }
        return instance;
    }

    public final void initClient() {
        client = ApiManager.getInstance().getLotteryApi(context, 6);
    }

    /**
     * The argument order is phone, captcha, pwd, and it is forwarded unchanged.
     * RegisterApi.register takes phone, pwd, captcha instead.
     */
    public final void checkPassword(String phone, String captcha, String pwd, ErrorCodeCallback callback) {
        if (client == null) {
            initClient();
        }

        client.checkPassword("/sxhzs/password/checkPassword", phone, captcha, pwd)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public final void accept(@NonNull Object result) throws Exception {
                        JsonElement response = (JsonElement) result;
                        // Both ret and msg must exist as non-null values; otherwise the read
                        // throws and RxJava routes the exception to the error consumer.
                        String status = response.getAsJsonObject().get("ret").getAsString();
                        String statusMessage = response.getAsJsonObject().get("msg").getAsString();

                        // ret "0" only means the envelope was accepted; the actual verdict is the
                        // integer in result.status.
                        if (!TextUtils.isEmpty(status) && "0".equals(status)) {
                            JsonElement innerResult = response.getAsJsonObject().getAsJsonObject("result");
                            // getAsInt accepts a number or a numeric string, so 2 and "2" both
                            // give 2. A missing result or status throws, which ends in the
                            // network-error message.
                            int status_ = innerResult.getAsJsonObject().get("status").getAsInt();
                            if (callback != null) {
                                callback.onCode(status_);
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
                            // The same fixed text is used for every transport failure; details
                            // appear only in the log.
                            callback.onError("当前无网络 请检查网络连接");
                        }
                    }
                });

    }



}
