/*
 * Declares a parameterless asynchronous query that reports through ApiCallback and can be
 * cancelled via Disposable.
 */
package app.api;

import io.reactivex.disposables.Disposable;

public interface NoArgRequestFactory<T> {
    Disposable queryNoArg(ApiCallback<T> listener);
}
