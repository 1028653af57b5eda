package app.api;

import android.content.Context;
import android.util.Log;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import com.google.gson.JsonObject;

/**
 * Each method pairs one ApiUrlConfig URL with an OrderManager call. The request runs on IO and the
 * result is delivered on the main thread. The value returned is the handle from subscribe. Any
 * error ends in a bare onFailure, so callers cannot tell failures apart.
 */
public final class VoiceApiImpl implements VoiceRequestApi {

    Context context;

    public VoiceApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public Disposable fetchVoiceList(final ApiCallback callback) {
        // fetchVoiceList and fetchVoiceConfig send only a URL. The other two also forward their
        // paging arguments in the order they are declared.
        return OrderManager.getInstance(context, 18)
                .queryOrder(ApiUrlConfig.getInstance().voiceListUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(@NonNull JsonObject response) throws Exception {
                        callback.onSuccess(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Log.e("VoiceApiImpl", Log.getStackTraceString(throwable));
                        callback.onFailure();
                    }
                });

    }

    @Override
    public Disposable buyFunctionById(String uid, int current, int limit, final ApiCallback callback) {
        // uid, current and limit are passed to createOrder in that order after the URL.
        return OrderManager.getInstance(context, 19)
                .createOrder(ApiUrlConfig.getInstance().voiceSamplesUrl, uid, current, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(@NonNull JsonObject response) throws Exception {
                        callback.onSuccess(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Log.e("VoiceApiImpl", Log.getStackTraceString(throwable));
                        callback.onFailure();
                    }
                });
    }

    @Override
    public Disposable fetchVoiceDetail(String id, int page, int size, final ApiCallback callback) {
        // id, page and size are passed to createOrderStatus in that order after the URL.
        return OrderManager.getInstance(context, 20)
                .createOrderStatus(ApiUrlConfig.getInstance().voiceDetailUrl, id, page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(@NonNull JsonObject response) throws Exception {
                        callback.onSuccess(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Log.e("VoiceApiImpl", Log.getStackTraceString(throwable));
                        callback.onFailure();
                    }
                });
    }

    @Override
    public Disposable fetchVoiceConfig(final ApiCallback callback) {
        // This uses queryOrderStatus with no arguments except the URL.
        return OrderManager.getInstance(context, 23)
                .queryOrderStatus(ApiUrlConfig.getInstance().voiceConfigUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(@NonNull JsonObject response) throws Exception {
                        callback.onSuccess(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Log.e("VoiceApiImpl", Log.getStackTraceString(throwable));
                        callback.onFailure();
                    }
                });
    }
}
