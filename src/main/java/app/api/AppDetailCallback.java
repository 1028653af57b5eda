/*
 * Delivers an AppDetail on success, or an error message string.
 */
package app.api;

import io.virtualapp.home.net.bean.AppDetail;

public interface AppDetailCallback {
    void onSuccess(AppDetail appDetail);

    void onError(String error);
}
