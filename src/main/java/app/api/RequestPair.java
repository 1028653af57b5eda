package app.api;

import io.reactivex.disposables.Disposable;

/**
 * 两个请求对
 */
public interface RequestPair<T> {

    /**
     * 第一个请求
     *
     * @return 第一个请求
     */
    Disposable getFirstRequest();

    /**
     * 第二个请求
     *
     * @return 第二个请求
     */
    Disposable getSecondRequest();

}
