/*
 * Asks the server for the evaluation picture status of a code and returns it as a PraiseResultInfo
 * through a callback on the main thread. A singleton holds the client and rebuilds it before a
 * request if it is null. The request runs on an io thread. When ret is "0", the whole result
 * object is mapped by Gson. Any other ret goes to onError with the server's msg, and a request
 * error goes to onError with a fixed no-network message.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import io.virtualapp.home.net.bean.PraiseResultInfo;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import com.google.gson.JsonObject;
import com.google.gson.Gson;

public class EvaluationStatusService {
    private static final String TAG = EvaluationStatusService.class.getSimpleName();
    private static volatile EvaluationStatusService instance = null;
    public ApiService client;
    private Context context;

    private EvaluationStatusService(Context context) {
        this.context = context.getApplicationContext();
        initClient();
    }


    /**
     * The first caller's context builds the client; later contexts are ignored.
     */
    public static EvaluationStatusService getInstance(Context context) {
        if (instance == null) {
            synchronized (EvaluationStatusService.class) {
                if (instance == null) {
                    instance = new EvaluationStatusService(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取评价状态
     */
    public final void fetchEvaluationStatus(final String code, final PraiseCallback praiseCallback) {

        if (client == null) {
            initClient();
        }

        // The code is sent with the path as the only request parameter.
        client.getEvaluatePictureStatus("/sxhzs/user/getEvaluatePictureStatus", code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        JsonObject jsonNode = (JsonObject) o;
                        // Ret is read as a plain string with c(). Only a value that equals "0"
                        // exactly counts as success.
                        String status = jsonNode.get("ret").getAsString();
                        String msg = jsonNode.get("msg").getAsString();

                        if (!TextUtils.isEmpty(status) && status.equals("0")) {
                            // Unlike the app detail reply, nothing nested is unwrapped here,
                            // because the result object itself holds the status fields.
                            JsonObject result = jsonNode.getAsJsonObject("result");

                            // Gson returns null for a null element, so a reply that has no result
                            // key reaches onSuccess with null.
                            PraiseResultInfo praiseResultInfo = new Gson().fromJson(result, PraiseResultInfo.class);
                            if (praiseCallback != null) {
                                praiseCallback.onSuccess(praiseResultInfo);
                            }
                        } else {
                            if (praiseCallback != null) {
                                // A non-zero ret passes the msg text, also read with c(). A
                                // request error passes the fixed no-network message instead.
                                praiseCallback.onError(msg);
                            }
                        }
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        String error;
                        error = Log.getStackTraceString((Throwable) o);
                        if (praiseCallback != null) {
                            // The callback cannot tell a failed request apart from a server
                            // message except by this fixed text.
                            praiseCallback.onError("当前无网络 请检查网络连接");
                        }
                    }
                });

    }

    public final void initClient() {
        // The arguments match the constructor's call, so rebuilding gives an equivalent client.
        client = ApiManager.getInstance().getLotteryApi(context, 6);
    }
}
