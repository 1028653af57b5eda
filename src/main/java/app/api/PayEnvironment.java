/*
 * Keeps the process-wide mode, online or sandbox, in a static int that starts as ONLINE; isSandbox
 * compares it with SANDBOX.
 */
package app.api;

/**
 * 环境设置：线上环境或沙箱环境。
 */
public final class PayEnvironment {

    public final static class Mode {
        public final static int ONLINE = 1;
        public final static int SANDBOX = 2;
        private final static int[] VALUES = {ONLINE, SANDBOX};

        public static int[] values() {
            // Returns a clone so callers cannot change the shared array.
            return VALUES.clone();
        }
    }

    private static int currentEnv = Mode.ONLINE;

    /**
     * 设置环境的方法。
     *
     * @param env PayEnvironment.Mode.ONLINE或PayEnvironment.Mode.SANDBOX
     */
    private static void setEnvironment(int env) {
        // Any int is accepted, and any value other than SANDBOX makes isSandbox false.
        PayEnvironment.currentEnv = env;
    }

    /**
     * 判断当前是否是沙箱环境
     *
     * @return 当前是否是沙箱环境。
     */
    public static boolean isSandbox() {
        return currentEnv == Mode.SANDBOX;
    }

    private static int getEnvironment() {
        return currentEnv;
    }
}
