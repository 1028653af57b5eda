package app.api;

/**
 * 两个请求对
 */
public interface RequestPair<T> {

    /**
     * 第一个请求
     *
     * @return 第一个请求
     */
    ApiObservable getFirstRequest();

    /**
     * 第二个请求
     *
     * @return 第二个请求
     */
    ApiObservable getSecondRequest();

}
