/*
 * Implements RequestProvider on top of LoginApiService. Each method builds the request observable
 * from a URL in ApiUrlConfig and subscribes it on the io scheduler. It delivers results on the
 * Android main thread, passing the JSON response to callback.onSuccess or any error to
 * callback.onFailure. The returned Disposable lets the caller cancel a pending request.
 */
package app.api;

import android.content.Context;
import android.util.Log;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import com.google.gson.JsonElement;

public final class AuthRequestProvider implements RequestProvider<JsonElement> {
    Context context;

    public AuthRequestProvider(Context context) { this.context = context; }

    @Override public final Disposable requestLogin(String userAgent, LoginParams params, final ApiCallback<JsonElement> callback) {
        // The shared service is built by the first getInstance call. The 11 passed here only takes
        // effect if this call comes first; otherwise the existing instance is reused.
        return LoginApiService.getInstance(this.context, 11).loginRequest(ApiUrlConfig.getInstance().loginUrl, userAgent, params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonElement>() {
                    @Override public void accept(@NonNull JsonElement response) throws Exception { callback.onSuccess(response); }
        }, new Consumer<Throwable>() { @Override public void accept(@NonNull Throwable throwable) throws Exception { Log.getStackTraceString(throwable); callback.onFailure(); } });
    }

    @Override public final Disposable requestAuthCheck(String userAgent, LoginParams params, final ApiCallback<JsonElement> callback) {
        // This is the same pipeline as requestLogin, but it uses authCheckUrl and syncUserInfo.
        // The 25 is likewise ignored once the service exists.
        return LoginApiService.getInstance(this.context, 25).authCheckRequest(ApiUrlConfig.getInstance().authCheckUrl, userAgent, params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonElement>() {
                    @Override public void accept(JsonElement response) throws Exception { callback.onSuccess(response); }
        }, new Consumer<Throwable>() { @Override public void accept(Throwable throwable) throws Exception { Log.getStackTraceString(throwable); callback.onFailure(); } });
    }
}
