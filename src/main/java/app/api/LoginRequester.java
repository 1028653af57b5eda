package app.api;

/**
 * The result reaches only the callback. The return value is the handle from subscribe.
 */
public interface LoginRequester<T> {
    //登录
    ApiObservable login(String phone, String pwd, ApiCallback<T> callback);
}
