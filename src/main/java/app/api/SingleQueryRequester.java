/*
 * Requests recharge orders from the wallet API, either for one purchase id or without one. Both
 * methods call the recharge-order URL through a WalletApiClient obtained with argument 4, running
 * on an IO thread and delivering on the Android main thread. They pass the raw reply to onSuccess,
 * or log the error and call onFailure. The returned Disposable cancels delivery.
 */
package app.api;

import android.content.Context;
import android.util.Log;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import com.google.gson.JsonElement;

public final class SingleQueryRequester implements SingleArgRequestFactory<JsonElement> {
    Context context;

    public SingleQueryRequester(Context context) {
        this.context = context;
    }

    @Override
    public final Disposable querySingle(String purchaseId, ApiCallback<JsonElement> listener) {
        ApiUrlConfig.getInstance();

        return WalletApiClient.getInstance(context, 4)
                .createRechargeOrderWithCode(ApiUrlConfig.getInstance().rechargeOrderUrl, purchaseId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // A null listener is allowed; the reply is then dropped.
                if (listener != null) {
                    JsonElement result = (JsonElement) o;
                    listener.onSuccess(result);
                }
            }
        }, new Consumer() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                // The log call sits inside the null check, so with a null listener errors are
                // neither logged nor reported.
                if (listener != null) {
                    Throwable throwable = (Throwable) o;
                    Log.e("SingleQueryRequester", Log.getStackTraceString(throwable));
                    listener.onFailure();
                }
            }
        });
    }

    @Override
    public final Disposable queryAll(ApiCallback<JsonElement> listener) {
        ApiUrlConfig.getInstance();

        return WalletApiClient.getInstance(context, 4)
                .createRechargeOrder(ApiUrlConfig.getInstance().rechargeOrderUrl)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (listener != null) {
                    JsonElement result = (JsonElement) o;
                    listener.onSuccess(result);
                }
            }
        }, new Consumer() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (listener != null) {
                    Throwable throwable = (Throwable) o;
                    Log.e("SingleQueryRequester", Log.getStackTraceString(throwable));
                    listener.onFailure();
                }
            }
        });
    }
}
