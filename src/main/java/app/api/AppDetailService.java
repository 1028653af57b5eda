/*
 * Loads one app's detail from the server and hands it to a callback on the main thread. A lazily
 * created singleton keeps an ApiService client from ApiManager. fetchAppDetail rebuilds the client
 * if it is null, then sends the request on an io thread and reads ret and msg from the reply. When
 * ret is exactly "0", result.data is parsed into an AppDetail and passed to onSuccess. Any other
 * ret passes msg to onError, and a request error passes a fixed no-network message.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import io.virtualapp.home.net.bean.AppDetail;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import com.google.gson.JsonObject;
import com.google.gson.Gson;

public class AppDetailService {
    private static final String TAG = AppDetailService.class.getSimpleName();
    private static volatile AppDetailService instance = null;
    private ApiService client;
    private Context context;

    private AppDetailService(Context context) {
        // Only the application context is kept, so this process-wide singleton does not hold on to
        // the caller's activity.
        this.context = context.getApplicationContext();
        initClient();
    }

    /**
     * Double-checked locking on the volatile field means the context from the first call is the
     * one kept, and contexts from later calls are ignored.
     */
    public static AppDetailService getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDetailService.class) {
                if (instance == null) {
                    instance = new AppDetailService(context);
                }
            }
        }
        return instance;
    }

    private void initClient() {
        client = ApiManager.getInstance().getLotteryApi(context, 6);
    }

    public final void fetchAppDetail(String appId, final AppDetailCallback appDetailCallback) {
        if (client == null) {
            initClient();
        }

        // The request runs on the io scheduler and both consumers run on the main thread, so
        // callbacks may touch views directly.
        client.getAppInfo("/sxhzs/appInfo/get", appId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        JsonObject jsonNode = (JsonObject) o;
                        // Both ret and msg must be present in the reply, because Gson's get
                        // returns null for a missing key and getAsString on that null throws.
                        String status = jsonNode.get("ret").getAsString();
                        String msg = jsonNode.get("msg").getAsString();

                        if (!TextUtils.isEmpty(status) && status.equals("0")) {
                            JsonObject result = jsonNode.getAsJsonObject("result");
                            // The detail sits two levels down, under result and then data, and
                            // Gson maps its fields onto AppDetail.
                            JsonObject jsonNode1 = result.getAsJsonObject("data");
                            AppDetail dataList = new Gson().fromJson(jsonNode1, AppDetail.class);

                            if (appDetailCallback != null) {
                                appDetailCallback.onSuccess(dataList);
                            } else if (appDetailCallback != null) {
                                appDetailCallback.onError(msg);
                            }
                        } else {
                            // A non-zero ret is reported with the server's msg, so callers can
                            // tell it apart from a request error.
                            if (appDetailCallback != null) {
                                appDetailCallback.onError(msg);
                            }
                        }
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        String error;
                        error = Log.getStackTraceString((Throwable) o);

                        if (appDetailCallback != null) {
                            // Any request error reaches the caller as this same fixed message,
                            // whatever its cause.
                            appDetailCallback.onError("当前无网络 请检查网络连接");
                        }
                    }
                });
    }
}
