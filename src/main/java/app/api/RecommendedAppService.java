/*
 * Fetches the list of recommended apps to download and passes the raw result.dataList array to a
 * JsonCallback on the main thread. A singleton keeps the client and rebuilds it before a request
 * if it is null. Only a ret of exactly "0" delivers data through onResult. A non-zero ret and a
 * request error both call onSuccess with no arguments, so onSuccess marks a fetch that produced
 * nothing.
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
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

public class RecommendedAppService {
    private static final String TAG = RecommendedAppService.class.getSimpleName();
    private static volatile RecommendedAppService instance = null;
    private ApiService client;
    private Context context;
    private UserDetail userDetail;

    private RecommendedAppService(Context context) {
        this.context = context.getApplicationContext();
        initClient();
    }

    /**
     * Double-checked locking means the context from the first call is kept for the lifetime of the
     * instance.
     */
    public static RecommendedAppService getInstance(Context context) {
        if (instance == null) {
            synchronized (RecommendedAppService.class) {
                if (instance == null) {
                    instance = new RecommendedAppService(context);
                }
            }
        }
        return instance;
    }

    private void initClient() {
        client = ApiManager.getInstance().getLotteryApi(context, 6);
    }

    /**
     * 获取APP推荐 list
     */
    public final void fetchRecommendedApps(final JsonCallback callback) {

        if (client == null) {
            initClient();
        }
        // The request runs on the io scheduler, and both consumers run on the main thread.
        client.getRecommendedApps("/sxhzs/recommendDownloadApp/list")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        JsonObject jsonNode = (JsonObject) o;
                        // If ret or msg is missing from the reply, get returns null and
                        // getAsString throws.
                        String status = jsonNode.get("ret").getAsString();
                        String msg = jsonNode.get("msg").getAsString();

                        if (!TextUtils.isEmpty(status) && status.equals("0")) {
                            JsonObject result = jsonNode.getAsJsonObject("result");
                            JsonArray jsonArray = result.getAsJsonArray("dataList");
                            if (callback != null) {
                                // The array is not parsed here, so decoding each recommended app
                                // is left to the callback.
                                callback.onResult(jsonArray);
                            }

                        } else {
                            if (callback != null) {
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
                            // A failed request is reported the same way as a non-zero ret, so the
                            // caller cannot tell the two apart.
                            callback.onSuccess();
                        }
                    }
                });
    }
}
