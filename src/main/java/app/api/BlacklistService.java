/*
 * Fetches the app blacklist and passes the raw result.dataList JSON array to a callback on the
 * main thread. The singleton's client is built with 15 instead of the 6 used by most sibling
 * services, and it is rebuilt before a request if it is null. Only a ret of "0" reaches the
 * callback. A non-zero ret and a request error both end without any call, so a caller must not
 * wait on one.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

public class BlacklistService {
    private static final String TAG = BlacklistService.class.getSimpleName();
    private static volatile BlacklistService instance = null;
    public ApiService client;
    private Context context;

    private BlacklistService(Context context) {
        this.context = context.getApplicationContext();
        initClient();
    }

    /**
     * Double-checked locking means the context from the first call is kept for the lifetime of the
     * instance.
     */
    public static BlacklistService getInstance(Context context) {
        if (instance == null) {
            synchronized (RecommendAppApi.class) {
                if (instance == null) {
                    instance = new BlacklistService(context);
                }
            }
        }
        return instance;
    }

    public final void initClient() {
        client = ApiManager.getInstance().getLotteryApi(context, 15);
    }

    public final void loadBlacklist(final JsonResultCallback callback) {

        if (client == null) {
            initClient();
        }
        client.getBlacklistApps("/sxhzs/blacklistApp/list")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        JsonObject jsonNode = (JsonObject) o;
                        String status = jsonNode.get("ret").getAsString();
                        String msg = jsonNode.get("msg").getAsString();
                        if (!TextUtils.isEmpty(status) && status.equals("0")) {
                            JsonObject result = jsonNode.getAsJsonObject("result");
                            JsonArray jsonArray = result.getAsJsonArray("dataList");
                            if (callback != null) {
                                // The array goes out unparsed, so each element is left for the
                                // caller to decode.
                                callback.onResult(jsonArray);
                            }
                        }
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(Object throwable) throws Exception {
                        String error;
                        error = Log.getStackTraceString((Throwable) throwable);
                    }
                });
    }
}
