package app.api;

/**
 * 语音处理请求
 */
public interface VoiceRequestApi<T> {

    ApiObservable fetchVoiceList(ApiCallback<T> callback);

    /**
     * current and limit set the paging here. Results come only through the callback.
     */
    ApiObservable buyFunctionById(String uid, int current, int limit, ApiCallback<T> callback);

    ApiObservable fetchVoiceDetail(String id, int page, int size, ApiCallback<T> callback);

    ApiObservable fetchVoiceConfig(ApiCallback<T> callback);

}
