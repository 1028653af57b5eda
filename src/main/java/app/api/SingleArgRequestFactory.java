package app.api;

/**
 * Both methods start a request and return its subscription; outcomes reach the listener.
 */
public interface SingleArgRequestFactory<T> {
    ApiObservable querySingle(String orderId, ApiCallback<T> listener);
    ApiObservable queryAll(ApiCallback<T> listener);
}
