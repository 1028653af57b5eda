/*
 * Delivers a PraiseResultInfo on success, or an error message string.
 */
package app.api;

import io.virtualapp.home.net.bean.PraiseResultInfo;

public interface PraiseCallback {
    void onSuccess(PraiseResultInfo result);

    void onError(String error);
}
