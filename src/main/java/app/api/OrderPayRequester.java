/*
 * Submits a purchase order to the wallet API and forwards the reply to an ApiCallback. The request
 * runs on an IO scheduler while both consumers run on the Android main thread. The success
 * consumer passes the raw JsonElement to onSuccess without checking it, and the error consumer
 * logs the stack trace and calls onFailure. Disposing the returned handle stops both callbacks.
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

public final class OrderPayRequester implements OrderRequestFactory<JsonElement> {
    Context context;

    public OrderPayRequester(Context context) {
        this.context = context;
    }

    @Override
    public final Disposable createOrder(String purchaseId, int xCategory, int channelType,
                                           String callbackProtocol, String purchaseInfo,
                                           String outTradeNo, float amount, String virtualCurrency,
                                           String signature, ApiCallback<JsonElement> listener) {

        // Arguments reach createPurchaseOrder reordered: the URL comes first, then trade number,
        // amount, currency and signature, then the purchase and channel fields. Changing the
        // interface's parameter order does not change this mapping.
        return WalletApiClient.getInstance(this.context, 2)
                .createPurchaseOrder(
                        ApiUrlConfig.getInstance().purchaseOrderUrl, outTradeNo, amount, virtualCurrency,
                        signature, purchaseId, xCategory, channelType, callbackProtocol, purchaseInfo)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                    private void onResult(@NonNull JsonElement result) throws Exception {
                        listener.onSuccess(result);
                    }

                    @Override
                    public final void accept(@NonNull Object o) throws Exception {
                        JsonElement result = (JsonElement) o;
                        this.onResult(result);
                    }
                }, new Consumer() {
                    private void onError(@NonNull Throwable throwable) throws Exception {
                        Log.e("OrderPayRequester", Log.getStackTraceString(throwable));
                        // Every network or parsing error collapses into a single onFailure with no
                        // detail; the cause survives only in the log.
                        listener.onFailure();
                    }

                    @Override
                    public final void accept(@NonNull Object o) throws Exception {
                        Throwable throwable = (Throwable) o;
                        this.onError(throwable);
                    }
                });
    }
}
