// Stand-in for the Alipay SDK's internal config (SdkConfig), for H5PayController, which only makes sure it
// exists.
package app.api;

public final class SdkConfig {
    private static final SdkConfig instance = new SdkConfig();

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        return instance;
    }
}
