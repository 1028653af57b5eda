package app.api;

import io.virtualapp.VApp;

/**
 * Whether a cloned app is shown a virtual device (VirtualDeviceStore) instead of the real one.
 */
public final class FeatureSwitch {
    private static final FeatureSwitch INSTANCE = new FeatureSwitch();

    private FeatureSwitch() {
    }

    public static FeatureSwitch get() {
        return INSTANCE;
    }

    /**
     * The device is per app, the same in every virtual user.
     */
    public boolean isEnable(int userId, String packageName) {
        return packageName != null && new VirtualDeviceStore(VApp.getApp()).getVirtualDevice(packageName) != null;
    }
}
