/*
 * Delivers a CheckStatusInfo on success, or an error message string.
 */
package app.api;

import io.virtualapp.home.net.bean.CheckStatusInfo;

public interface CheckStatusCallback {
    void onSuccess(CheckStatusInfo info);

    void onError(String error);
}
