/*
 * Submits a prepay request to the wallet API and relays the answer to an ApiCallback. sendRequest
 * passes its three strings unchanged and in order after the submit-prepay URL, and runs the call
 * on an IO thread. On the Android main thread it then calls onSuccess with the raw reply, or logs
 * the error and calls onFailure.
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

public final class OrderQueryRequester implements PaySender<JsonElement> {
    Context context;

    public OrderQueryRequester(Context context) {
        this.context = context;
    }

    @Override
    public final Disposable sendRequest(String includeWalletApi, String wannaPayOrder, String recordForPayOrder, ApiCallback<JsonElement> listener) {

        // The client is obtained with argument 3, the same value PairQueryRequester and
        // ThreeArgRequester use.
        return WalletApiClient.getInstance(this.context, 3)
                .submitPrepay(ApiUrlConfig.getInstance().submitPrepayUrl, includeWalletApi, wannaPayOrder, recordForPayOrder)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                    private void onResult(@NonNull JsonElement result) throws Exception {
                        // No status field in the reply is checked; any answer from the server
                        // counts as success.
                        listener.onSuccess(result);
                    }

                    @Override
                    public final void accept(@NonNull Object o) throws Exception {
                        JsonElement result = (JsonElement) o;
                        this.onResult(result);
                    }
                }, new Consumer() {
                    private void onError(@NonNull Throwable throwable) throws Exception {
                        Log.e("OrderQueryRequester", Log.getStackTraceString(throwable));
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
