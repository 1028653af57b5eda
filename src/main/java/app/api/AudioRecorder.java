package app.api;

import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * The lock guards the recorder and thread lifecycle. The read loop in RecordThread runs outside
 * the lock.
 */
public final class AudioRecorder {
    private final Object lock = new Object();

    /**
     * 音频录制器
     */
    AudioRecord recorder;

    /**
     * 音频缓冲区，用于存储从麦克风获取的音频数据。
     */
    byte[] buffer;

    /**
     * 音频数据回调接口，用于将音频数据发送给调用者。
     */
    AudioDataCallback callback;

    /**
     * 录音线程对象，用于处理音频录制和数据回调。
     */
    private RecordThread recordThread;

    /**
     * 准备录音器
     */
    public boolean prepareRecorder() {
        // The recorder capacity and the byte buffer are both five times the minimum. For example,
        // a 3584-byte minimum gives 17920 bytes for each.
        synchronized (lock) { // 确保线程安全
            // 获取适用于指定音频源的缓冲区大小
            int bufferSize = AudioRecord.getMinBufferSize(44100, 16, 2);

            // 初始化音频录制器
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                    16, 2,
                    5 * bufferSize); // 增大缓冲区

            buffer = new byte[5 * bufferSize]; // 初始化缓冲区

            // 检查录音器状态并设置通知周期
            if (AudioRecord.STATE_INITIALIZED == recorder.getState() &&
                    AudioRecord.SUCCESS != recorder.setPositionNotificationPeriod(5 * bufferSize)) {
                new StringBuilder("AudioRecord.SUCCESS != audioRecord.setPositionNotificationPeriod(")
                        .append(5 * bufferSize).append(")");
            }
        }

        // False when the recorder did not initialize (the microphone is not available).
        return AudioRecord.STATE_INITIALIZED == recorder.getState(); // 返回准备是否成功
    }

    /**
     * 开始录音并将音频数据传递给指定的回调。
     *
     * @param callback 音频数据回调接口
     * @return 录音是否成功开始
     */
    public boolean startRecording(final AudioDataCallback callback) {
        // Call prepareRecorder or initRecorder first. The recorder is started before the thread so
        // that the first read hits an active recorder.
        synchronized (lock) { // 确保线程安全
            // A recorder that did not initialize cannot start; nothing is recorded then.
            if (AudioRecord.STATE_INITIALIZED != recorder.getState()) {
                return false;
            }
            recorder.startRecording(); // 激活录音

            this.callback = callback; // 存储回调
            recordThread = new RecordThread(); // 创建录音线程
            recordThread.start(); // 启动录音线程
        }
        return true; // 返回成功
    }

    /**
     * 停止录音。
     *
     * @return 是否成功停止录音
     */
    public boolean stopRecording() {
        // This follows startRecording. The thread is signalled and joined before recorder.stop, so
        // no read is in flight when stop runs.
        synchronized (lock) { // 确保线程安全
            // Recording never started (startRecording returned false): there is nothing to stop.
            if (recordThread == null) {
                return false;
            }
            recordThread.stopRunning(); // 停止录音线程
            try {
                recordThread.join(); // 等待线程结束
            } catch (InterruptedException e) {
            }
            recordThread = null; // 清空线程引用

            recorder.stop(); // 停止录音
        }

        return true; // 返回成功
    }

    /**
     * 释放录音资源
     *
     * @return 释放是否成功
     */
    public boolean releaseRecorder() {
        // Call this after stopRecording. The recorder reference is kept after release.
        synchronized (lock) { // 确保线程安全
            recorder.release(); // 释放录音器资源

        }
        return true; // 返回成功
    }

    /**
     * 不加锁地准备录音器，返回录音器是否可用
     */
    private boolean initRecorder() {
        // This builds the same recorder as prepareRecorder but takes no lock. It returns false if
        // the state is not initialized or the notification period cannot be set.
        boolean success = true;
        int bufferSize = AudioRecord.getMinBufferSize(44100, 16, 2);
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                16, 2,
                5 * bufferSize);
        buffer = new byte[5 * bufferSize];
        if (AudioRecord.STATE_INITIALIZED != recorder.getState()) {
            success = false;
        } else if (AudioRecord.SUCCESS != recorder.setPositionNotificationPeriod(5 * bufferSize)) {
            new StringBuilder("AudioRecord.SUCCESS != audioRecord.setPositionNotificationPeriod(")
                    .append(5 * bufferSize).append(")");
            success = false;
        }
        return success;
    }

    // 录音线程类
    final class RecordThread extends Thread {
        volatile boolean running = true;

        RecordThread() {
            running = true;
        }

        private void stopRunning() {
            running = false;
        }

        @Override
        public final void run() {
            // running is checked again after the blocking read, so data from a read that finishes
            // after stopRunning is not delivered. The callback gets the shared buffer itself, and
            // only the first r bytes come from this read. The next read overwrites it, so copy the
            // data before keeping it.
            while (this.running) {
                new StringBuilder("red前.audioBuffer = ").append(buffer).append(" length = ").append(buffer.length);
                int r = recorder.read(buffer, 0, buffer.length);
                new StringBuilder("red后.audioBuffer = ").append(buffer).append(" length = ").append(buffer.length);
                if (running && r > 0) {
                    callback.onAudioData(buffer);
                }
            }
        }
    }
}
