package app.api;

/**
 * Implementations start the request and return its subscription; the outcome arrives through the
 * listener.
 */
public interface NoArgRequestFactory<T> {
    ApiObservable queryNoArg(ApiCallback<T> listener);
}
