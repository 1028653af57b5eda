/*
 * Declares a three-string asynchronous query that reports through ApiCallback and returns a
 * Disposable.
 */
package app.api;

import io.reactivex.disposables.Disposable;

public interface ThreeArgRequestFactory<T> {
    Disposable queryTriple(String param1, String param2, String param3, ApiCallback<T> listener);
}
