package app.api;

import io.reactivex.disposables.Disposable;

/**
 * 语音处理请求
 */
public interface VoiceRequestApi<T> {

    Disposable fetchVoiceList(ApiCallback<T> callback);

    /**
     * current and limit set the paging here. Results come only through the callback.
     */
    Disposable buyFunctionById(String uid, int current, int limit, ApiCallback<T> callback);

    Disposable fetchVoiceDetail(String id, int page, int size, ApiCallback<T> callback);

    Disposable fetchVoiceConfig(ApiCallback<T> callback);

}
