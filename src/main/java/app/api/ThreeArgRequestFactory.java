package app.api;

/**
 * Implementations start the request and return its subscription; the outcome arrives through the
 * listener.
 */
public interface ThreeArgRequestFactory<T> {
    ApiObservable queryTriple(String param1, String param2, String param3, ApiCallback<T> listener);
}
