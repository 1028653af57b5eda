// Stand-in for the virtualization engine's fake-device settings (com.elrozo.virtual.remote.VDeviceConfig;
// the engine is not rebuilt): device properties (BRAND, MODEL, ...) by key.
package com.elrozo.virtual.remote;

import java.util.HashMap;
import java.util.Map;

public class VDeviceConfig {
    private final Map<String, String> properties;

    public VDeviceConfig(Map<String, String> properties) {
        this.properties = new HashMap<>(properties);
    }

    /** The fake value of a device property, or null when none is set. */
    public String a(String key) {
        return properties.get(key);
    }
}
