/*
 * Fetches the global settings for a code, records the customer-service QQ and hands the settings
 * to a callback on the main thread. A singleton holds a public client built with 15, and
 * fetchSettings rebuilds it if it is null. When ret is "0", allowRegister and kefuqq are read from
 * result.settings and wrapped in a GlobalSettings. The kefuqq value is written to UserStore before
 * the callback runs. A non-zero ret and a request error both end without calling the callback.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import io.virtualapp.home.net.bean.GlobalSettings;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import com.google.gson.JsonObject;

public class SettingsService {
    private static final String TAG = SettingsService.class.getSimpleName();
    private static volatile SettingsService instance = null;
    public ApiService client;
    private Context context;

    private SettingsService(Context context) {
        this.context = context.getApplicationContext();
        initClient();
    }


    /**
     * The context from the first call is kept for the lifetime of the instance; later contexts are
     * ignored.
     */
    public static SettingsService getInstance(Context context) {
        if (instance == null) {
            synchronized (SettingsService.class) {
                if (instance == null) {
                    instance = new SettingsService(context);
                }
            }
        }
        return instance;
    }

    /**
     * 设置功能是否开放注册
     */
    public final void fetchSettings(final String code, final GlobalSettingsCallback callback) {
        if (client == null) {
            initClient();
        }

        // The code is sent as the request parameter, and the reply is handled on the main thread.
        client.getSettings("/sxhzs/settings", code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                                               @Override
                                               public void accept(@NonNull Object o) throws Exception {
                                                   JsonObject jsonNode = (JsonObject) o;
                                                   String status = jsonNode.get("ret").getAsString();
                                                   String msg = jsonNode.get("msg").getAsString();

                                                   if (!TextUtils.isEmpty(status) && status.equals("0")) {
                                                       // The settings sit two levels down, under result and
                                                       // then settings.
                                                       JsonObject result = jsonNode.getAsJsonObject("result").getAsJsonObject("settings");
                                                       // Both keys must be present, because Gson's get
                                                       // returns null for a missing key and getAsString on
                                                       // that null throws.
                                                       String allowRegister = result.get("allowRegister").getAsString();
                                                       String kefuqq = result.get("kefuqq").getAsString();

                                                       // The middle constructor argument is always an empty
                                                       // string here; only the first and third come from
                                                       // the reply.
                                                       GlobalSettings globalSettings = new GlobalSettings(allowRegister, "", kefuqq);
                                                       // The service QQ that the about page and the customer
                                                       // service dialogs show (UserStore.getQq).
                                                       UserStore.getInstance(context).setQq(kefuqq);

                                                       // UserStore already holds the new QQ by the time the
                                                       // callback runs.
                                                       if (callback != null) {
                                                           callback.onResult(globalSettings);
                                                       }

                                                   }
                                               }
                                           },
                        new Consumer<Object>() {
                            // The only step is formatting the stack trace, so a failed request
                            // leaves the caller without any callback.
                            @Override
                            public void accept(@NonNull Object o) throws Exception {
                                String error;
                                error = Log.getStackTraceString((Throwable) o);
                            }
                        });


    }

    public final void initClient() {
        // Settings use 15 here, as the blacklist service does; most sibling services pass 6.
        client = ApiManager.getInstance().getLotteryApi(context, 15);
    }
}
