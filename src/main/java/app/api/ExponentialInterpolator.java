/*
 * Eases animation progress along a curve that starts flat and levels off exponentially, scaled so
 * that an input of 1 returns 1.
 */
package app.api;

import android.view.animation.Interpolator;

public final class ExponentialInterpolator implements Interpolator {
    private static final float SCALE = 8.0f; private static final float NORMALIZER, OFFSET;

    static { NORMALIZER = (1.0f / exponentialCurve(1.0f)); OFFSET = (1.0f - NORMALIZER * exponentialCurve(1.0f)); }

    private static float exponentialCurve(float x) {
        float scaledX = SCALE * x;
        // The first branch reaches e^-1 ≈ 0.368 at scaledX 1, and the second branch starts at that
        // same value.
        if (scaledX < 1.0f) { return scaledX - (1.0f - (float) Math.exp(-scaledX)); } return 0.63212055f * (1.0f - (float) Math.exp(1.0f - scaledX)) + 0.36787945f;
    }

    /**
     * NORMALIZER is 1/curve(1), about 1.0006. OFFSET is near 0 and is added only to positive
     * results.
     */
    @Override public final float getInterpolation(float input) { float result = NORMALIZER * exponentialCurve(input); if (result > 0.0f) { return result + OFFSET; } return result; }
}
