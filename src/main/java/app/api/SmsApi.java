/*
 * Asks the server to send an SMS to a phone number and reports whether the request was accepted.
 * One shared instance, created by the first getInstance call, holds the application context and an
 * ApiManager client. sendSms sends the request on the IO scheduler and parses the reply on the
 * main thread. ret "0" gives onSuccess, while any other ret or failure gives onError with msg or a
 * fixed network-error text.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import io.virtualapp.home.net.bean.UserDetail;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import com.google.gson.JsonElement;

public class SmsApi {

    private static final String TAG = SmsApi.class.getSimpleName();

    private Context context;

    private ApiService client;

    private UserDetail user;

    /**
     * volatile for safe double-checked creation in getInstance.
     */
    private static volatile SmsApi instance;

    private SmsApi(Context ctx) {
        // The application context is kept so the caller's Activity can be released.
        this.context = ctx.getApplicationContext();
        initClient();
    }

    public static SmsApi getInstance(Context ctx) {
        if (instance == null) {
            synchronized (SmsApi.class) {
                if (instance == null) {
                    instance = new SmsApi(ctx);
                }
            }
        }
        return instance;
    }

    private void initClient() {
        client = ApiManager.getInstance().getLotteryApi(context, 6);
    }

    public final void sendSms(String phone, SmsCallback callback) {
        // A null client is rebuilt before the request.
        if (client == null) {
            initClient();
        }

        client.sendSms("/sxhzs/sms/send", phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public final void accept(@NonNull Object result) throws Exception {
                        JsonElement response = (JsonElement) result;
                        String status = response.getAsJsonObject().get("ret").getAsString();
                        // A missing or null ret or msg throws here, and RxJava turns that into a
                        // call to the error consumer below.
                        String statusMessage = response.getAsJsonObject().get("msg").getAsString();

                        if (!TextUtils.isEmpty(status) && "0".equals(status)) {
                            // This lookup cannot fail, because get returns null for a missing key,
                            // so the outcome depends only on ret and a readable msg.
                            response.getAsJsonObject().get("result");
                            if (callback != null) {
                                callback.onSuccess();
                            }

                        } else {
                            if (callback != null) {
                                // The server's msg is passed to the caller unchanged for any ret
                                // other than "0".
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
                            // Transport and parse failures all share this fixed message.
                            callback.onError("当前无网络 请检查网络连接");
                        }
                    }
                });

    }



}
