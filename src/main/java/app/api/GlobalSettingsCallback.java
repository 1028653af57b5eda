/*
 * Receives a no-argument success signal and a GlobalSettings result object.
 */
package app.api;

import io.virtualapp.home.net.bean.GlobalSettings;

public interface GlobalSettingsCallback {
    void onSuccess();

    void onResult(GlobalSettings info);
}
