package app.api;

import io.reactivex.disposables.Disposable;

/**
 * The result reaches only the callback. The return value is the handle from subscribe.
 */
public interface LoginRequester<T> {
    //登录
    Disposable login(String phone, String pwd, ApiCallback<T> callback);
}
