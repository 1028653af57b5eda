/*
 * Declares a by-id query and a query-all call, both reporting through ApiCallback.
 */
package app.api;

import io.reactivex.disposables.Disposable;

public interface SingleArgRequestFactory<T> {
    Disposable querySingle(String orderId, ApiCallback<T> listener);
    Disposable queryAll(ApiCallback<T> listener);
}
