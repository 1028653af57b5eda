/*
 * Issues login and auth-check requests; each returns a Disposable and reports through ApiCallback.
 */
package app.api;

import io.reactivex.disposables.Disposable;

public interface RequestProvider<T> {
    Disposable requestLogin(String userAgent, LoginParams params, ApiCallback<T> callback);

    Disposable requestAuthCheck(String userAgent, LoginParams params, ApiCallback<T> callback);
}
