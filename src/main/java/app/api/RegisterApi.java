/*
 * Registers a new account from a phone number, password and captcha and reports acceptance or an
 * error text. getInstance builds one shared instance holding the application context and an
 * ApiManager client. register sends the request on the IO scheduler and handles the reply on the
 * main thread. Success carries no data; failures carry either the server's msg or a fixed
 * network-error message.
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

public class RegisterApi {

    private static final String TAG = RegisterApi.class.getSimpleName();

    private Context context;

    /**
     * Public, along with initClient, so the client can be swapped or rebuilt from outside; a null
     * field is rebuilt on the next register call.
     */
    public ApiService client;

    private static volatile RegisterApi instance;

    private RegisterApi(Context ctx) {
        // Stores the application context so the singleton does not retain a short-lived Activity.
        this.context = ctx.getApplicationContext();
        initClient();
    }

    /**
     * Double-checked creation; later ctx arguments are ignored.
     */
    public static RegisterApi getInstance(Context ctx) {
        if (instance == null) {
            synchronized (RegisterApi.class) {
                if (instance == null) {
                    instance = new RegisterApi(ctx);
                }
            }
        }
        return instance;
    }

    public final void initClient() {
        client = ApiManager.getInstance().getLotteryApi(context, 6);
    }

    /**
     * The argument order is phone, pwd, captcha, unlike PasswordCheckApi, which takes captcha
     * before pwd.
     */
    public final void register(String phone, String pwd, String captcha, StatusCallback callback) {
        if (client == null) {
            initClient();
        }

        client.register("/sxhzs/register/doRegister", phone, pwd, captcha)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public final void accept(@NonNull Object result) throws Exception {
                        JsonElement response = (JsonElement) result;
                        // ret and msg are read as plain strings. The success test compares ret
                        // with "0".
                        String ret = response.getAsJsonObject().get("ret").getAsString();
                        // msg is read before the branch, so a missing or null msg throws even when
                        // ret is "0", and the caller then gets the network-error text.
                        String msg = response.getAsJsonObject().get("msg").getAsString();

                        if (!TextUtils.isEmpty(ret) && ret.equals("0")) {
                            if (callback != null) {
                                // The result object is not read, so the caller learns only that
                                // registration was accepted.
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
                    public final void accept(@NonNull Object error) throws Exception {
                        Throwable thr = (Throwable) error;
                        Log.e(TAG, Log.getStackTraceString(thr));
                        if (callback != null) {
                            // Every transport or parse failure shows this same fixed message; the
                            // stack trace is logged under TAG.
                            callback.onError("当前无网络 请检查网络连接");
                        }
                    }
                });

    }



}
