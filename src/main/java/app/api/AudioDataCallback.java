package app.api;

/**
 * 音频数据回调接口
 */
public interface AudioDataCallback {
    /**
     * 处理录制中的音频数据。
     *
     * @param audioData 包含原始PCM音频数据的字节数组。
     */
    void onAudioData(byte[] audioData);
}
