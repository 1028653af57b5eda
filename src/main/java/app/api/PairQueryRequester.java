/*
 * Queries payment status on the wallet API for a purchase id and trade number pair. queryPair
 * sends both ids to the pay-status URL on an IO thread. On the main thread it then passes the raw
 * reply to onSuccess, or logs the error and calls onFailure. The returned Disposable cancels
 * delivery.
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

public final class PairQueryRequester implements TwoArgRequestFactory<JsonElement> {
    Context context;

    public PairQueryRequester(Context context) {
        this.context = context;
    }

    @Override
    public final Disposable queryPair(String purchaseId, String outTradeNo, ApiCallback<JsonElement> listener) {
        // The interface names these parameters param1 and param2; here they are read as purchaseId
        // then outTradeNo and forwarded in that order after the URL.
        return WalletApiClient.getInstance(this.context, 3)
                .queryPayStatus(
                    ApiUrlConfig.getInstance().payStatusUrl, purchaseId, outTradeNo)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                    private void onResult(@NonNull JsonElement result) throws Exception {
                        // Success means only that a reply arrived; reading its status content is
                        // left to the listener.
                        listener.onSuccess(result);
                    }

                    @Override
                    public final void accept(@NonNull Object o) throws Exception {
                            JsonElement result = (JsonElement) o;
                            this.onResult(result);
                    }
                }, new Consumer() {
                    private void onError(@NonNull Throwable throwable) throws Exception {
                            Log.e("PairQueryRequester", Log.getStackTraceString(throwable));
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
