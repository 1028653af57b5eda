/*
 * Submits a prepay id to the wallet API and relays the server reply. queryTriple forwards its
 * three strings, in order, after the submit-prepay-id URL, and runs the call on an IO thread. On
 * the Android main thread it then hands the raw JsonElement to onSuccess, or logs the throwable
 * and calls onFailure.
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

public final class ThreeArgRequester implements ThreeArgRequestFactory<JsonElement> {
    Context context;

    public ThreeArgRequester(Context context) {
        this.context = context;
    }

    @Override
    public final Disposable queryTriple(String includeWalletApi, String wannaPayOrder, String recordForPayOrder, ApiCallback<JsonElement> listener) {

        return WalletApiClient.getInstance(this.context, 3)
                .submitPrepayId(ApiUrlConfig.getInstance().submitPrepayIdUrl, includeWalletApi, wannaPayOrder, recordForPayOrder)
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
                        Log.e("ThreeArgRequester", Log.getStackTraceString(throwable));
                        // The listener gets no error detail; only the log keeps the stack trace.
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
