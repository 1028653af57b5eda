package app.api;

import android.media.AudioManager;
import android.media.AudioTrack;

public final class AudioPlayer {

    public AudioTrack track;

    /**
     * Plays mono 16-bit PCM at 44100 Hz in streaming mode. The buffer is five times the platform
     * minimum. This must be called before any other method, because track starts out null.
     */
    public void createTrack() {
        int bufSize = AudioTrack.getMinBufferSize(44100,
                2, 2);
        track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
                2,
                2, bufSize * 5, AudioTrack.MODE_STREAM);
    }

    private void writeBuffer(byte[] buffer) {
        track.write(buffer, 0, buffer.length);
    }

    /**
     * length must not exceed buffer.length. Only the first length bytes are queued.
     */
    private void writeBufferPartial(byte[] buffer, int length) {
        track.write(buffer, 0, length);
    }

    public void play() {
        track.play();
    }

    public void stop() {
        track.stop();
    }

    public void release() {
        track.release();
    }
}
