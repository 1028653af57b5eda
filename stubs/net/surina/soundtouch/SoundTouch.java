// Stand-in for the SoundTouch JNI wrapper (net.surina.soundtouch.SoundTouch; native, not served): a small
// pure-Java pitch/tempo change on 16-bit mono samples: an overlap-add time stretch, then linear resampling.
package net.surina.soundtouch;

import java.util.Arrays;

public class SoundTouch {
    /** Window length; Hann windows laid HOP apart sum to 1, so unchanged sound comes out unchanged. */
    private static final int FRAME = 1024;
    private static final int HOP = FRAME / 2;
    private static final float[] WINDOW = new float[FRAME];

    static {
        for (int i = 0; i < FRAME; i++) {
            WINDOW[i] = (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * i / FRAME));
        }
    }

    /** Non-zero while the processor is open; the caller hands it back on every call. */
    public long handle = 1;

    private float pitch = 1f;
    private float tempo = 1f;
    private final Buffer input = new Buffer();
    private final Buffer stretched = new Buffer();
    private final Buffer output = new Buffer();
    private final float[] overlap = new float[FRAME];
    private double readPos;
    private double resamplePos;

    /** Pitch change in semitones (+12 is an octave up); the length stays the same. */
    public void setPitchSemiTones(float semitones) {
        pitch = (float) Math.pow(2, semitones / 12.0);
    }

    /** Playback speed (2 is twice as fast); the pitch stays the same. */
    public void setTempo(float tempo) {
        this.tempo = tempo;
    }

    public void putSamples(long handle, short[] samples, int numSamples) {
        for (int i = 0; i < numSamples; i++) {
            input.add(samples[i]);
        }
        stretch();
        resample();
    }

    /** Moves up to maxSamples processed samples into out; returns how many it moved. */
    public int receiveSamples(long handle, short[] out, int maxSamples) {
        int n = Math.min(maxSamples, output.size);
        for (int i = 0; i < n; i++) {
            out[i] = (short) Math.max(-32768, Math.min(32767, Math.round(output.data[i])));
        }
        output.drop(n);
        return n;
    }

    /** Stretches the time by pitch / tempo: frames read every HOP * tempo / pitch samples are laid HOP apart. */
    private void stretch() {
        double analysisHop = HOP * tempo / pitch;
        while ((int) readPos + FRAME <= input.size) {
            int start = (int) readPos;
            for (int i = 0; i < FRAME; i++) {
                overlap[i] += input.data[start + i] * WINDOW[i];
            }
            for (int i = 0; i < HOP; i++) {
                stretched.add(overlap[i]);
            }
            System.arraycopy(overlap, HOP, overlap, 0, FRAME - HOP);
            Arrays.fill(overlap, FRAME - HOP, FRAME, 0f);
            readPos += analysisHop;
        }
        int consumed = Math.min((int) readPos, input.size);
        input.drop(consumed);
        readPos -= consumed;
    }

    /** Reads the stretched sound at steps of pitch: the pitch rises by that ratio and the length shrinks by it. */
    private void resample() {
        while (resamplePos + 1 < stretched.size) {
            int i = (int) resamplePos;
            float f = (float) (resamplePos - i);
            output.add(stretched.data[i] * (1 - f) + stretched.data[i + 1] * f);
            resamplePos += pitch;
        }
        int consumed = Math.min((int) resamplePos, stretched.size);
        stretched.drop(consumed);
        resamplePos -= consumed;
    }

    /** A growable queue of samples. */
    private static final class Buffer {
        float[] data = new float[4096];
        int size;

        void add(float v) {
            if (size == data.length) {
                data = Arrays.copyOf(data, size * 2);
            }
            data[size++] = v;
        }

        void drop(int n) {
            System.arraycopy(data, n, data, 0, size - n);
            size -= n;
        }
    }
}
