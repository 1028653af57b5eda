/*
 * Declares a two-string asynchronous query that reports through ApiCallback and returns a
 * Disposable.
 */
package app.api;

import io.reactivex.disposables.Disposable;

public interface TwoArgRequestFactory<T> {
    Disposable queryPair(String param1, String param2, ApiCallback<T> listener);
}
