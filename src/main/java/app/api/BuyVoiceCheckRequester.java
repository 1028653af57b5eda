/*
 * Fetches pay parameters from the wallet API and reduces the reply to a yes or no answer for the
 * caller. queryNoArg builds the request through WalletApiClient and runs it on an IO thread. Two
 * consumers then run on the Android main thread: one inspects the JSON reply and calls onSuccess
 * or onFailure, and the other logs any error and calls onFailure. The caller keeps the returned
 * Disposable to cancel the request.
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
import com.google.gson.JsonObject;

public final class BuyVoiceCheckRequester implements NoArgRequestFactory<JsonElement> {
    Context context;

    public BuyVoiceCheckRequester(Context context) {
        this.context = context;
    }

    @Override
    public final Disposable queryNoArg(ApiCallback<JsonElement> listener) {
        return WalletApiClient.getInstance(context, 5)
                .getPayParams(ApiUrlConfig.getInstance().payParamsUrl)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            // Succeeds only when "ret" is 0 and either "flag" or "hasBuyVoice" is set
            private void onResult(@NonNull JsonElement result) throws Exception {
                // If the "ret", "result", "flag" or "hasBuyVoice" key is missing, Gson's get
                // returns null and the call on it throws here; RxJava then routes that exception
                // to the error consumer below, so the listener still receives onFailure.
                if (result.getAsJsonObject().get("ret").getAsInt() == 0) {
                    JsonObject resultJson = result.getAsJsonObject().get("result").getAsJsonObject();
                    if (resultJson.get("flag").getAsBoolean()) {
                        // The whole reply, not just the inner result object, is passed to
                        // onSuccess.
                        listener.onSuccess(result);
                    } else if (resultJson.get("hasBuyVoice").getAsBoolean()) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFailure();
                    }
                } else {
                    listener.onFailure();
                }
            }

            @Override
            public final void accept(@NonNull Object o) throws Exception {
                JsonElement result = (JsonElement) o;
                this.onResult(result);
            }
        }, new Consumer() {
            private void onError(@NonNull Throwable throwable) throws Exception {
                Log.e("BuyVoiceCheckRequester", Log.getStackTraceString(throwable));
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
