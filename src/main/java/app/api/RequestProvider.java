package app.api;

/**
 * Builds login and auth-check requests. T is the response type delivered to the callback.
 */
public interface RequestProvider<T> {
    ApiObservable requestLogin(String userAgent, LoginParams params, ApiCallback<T> callback);

    ApiObservable requestAuthCheck(String userAgent, LoginParams params, ApiCallback<T> callback);
}
