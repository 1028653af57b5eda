/*
 * Receives a no-argument success signal and a separate FeedbackListInfo result.
 */
package app.api;

import io.virtualapp.home.net.bean.FeedbackListInfo;

public interface FeedbackListCallback {
    void onSuccess();

    void onResult(FeedbackListInfo info);
}
