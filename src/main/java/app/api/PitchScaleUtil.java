package app.api;

/**
 * 进度值与音调系数之间的换算，进度 50 对应系数 1.0
 */
public final class PitchScaleUtil {
    private static final int MAX_STEP = 7;
    /**
     * 100 / 7, about 14.2857, so level 7 maps to progress 100.
     */
    private static final float SCALE_FACTOR = 100f / MAX_STEP;

    /**
     * Progress 50 gives 1.0, and each step is 0.002. Progress 0 gives 0.9 and progress 100 gives
     * 1.1.
     */
    private static double progressToRatio(int progress) {
        return 1.0 + (progress - 50.0) * 0.002;
    }

    /**
     * 音调变化系数计算
     *
     * @param scaleValue 调整幅度
     * @param range      调整范围(百分比)
     * @return 音调系数
     */
    public static float computeScale(int scaleValue, int range) {
        // Example: scaleValue 50 and range 100 give 1.0 × 50 / 14.2857 = 3.5.
        return range / 100.0F * scaleValue / SCALE_FACTOR;
    }

    private static int minProgress() {
        return 0;
    }

    /**
     * The cast truncates toward zero instead of rounding.
     */
    private static int ratioToProgress(double ratio) {
        return (int) ((ratio - 1.0) / 0.002 + 50.0);
    }

    private static int levelToProgress(float level) {
        return (int) (SCALE_FACTOR * level);
    }

    private static double progressToRate(int progress) {
        return 1.0 + (progress - 50.0) * 0.002;
    }

    private static int rateToProgress(double rate) {
        return (int) ((rate - 1.0) / 0.002 + 50.0);
    }

    /**
     * Each step is 0.24. Progress 49 gives 0.76 and 51 gives 1.24.
     */
    private static double progressToWideRatio(int progress) {
        return 1.0 + (progress - 50) * 0.24;
    }

    private static int wideRatioToProgress(double ratio) {
        return (int) ((ratio - 1.0) / 0.24 + 50.0);
    }

    private static int decrement(int value) {
        return value - 1;
    }

    private static int increment(int value) {
        return value + 1;
    }

    /**
     * Inverse of levelToProgress. Progress 100 gives 7.0.
     */
    private static float progressToLevel(int progress) {
        return progress / SCALE_FACTOR;
    }

}
