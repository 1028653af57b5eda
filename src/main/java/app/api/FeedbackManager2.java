/*
 * Keeps one shared FeedbackManager2, built on first use, and turns a feedback submission into a
 * SubmitApi call. The call adds the device and app fields inherited from ApiManager2 and a
 * getOpenId() value read at each call.
 */
package app.api;

import android.content.Context;
import io.reactivex.Observable;
import com.google.gson.JsonObject;

public class FeedbackManager2 extends ApiManager2<FeedbackService.SubmitApi> {

    /**
     * Volatile so that a thread that finds it non-null in the unlocked check also sees it fully
     * constructed.
     */
    private static volatile FeedbackManager2 instance;

    private FeedbackManager2(Context context) {
        super(context, FeedbackService.SubmitApi.class, 6);
    }

    public static FeedbackManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (FeedbackManager2.class) {
                if (instance == null) {
                    instance = new FeedbackManager2(context);
                }
            }
        }
        return instance;
    }

    public final Observable<JsonObject> submitFeedback(final String url, final String content, final String number) {
        return service.submitFeedback(url, content, number,
                imei, versionCode, channelId,
                fromId, packageName, network,
                imsi, carrierId, macAddress,
                brand, model, asdk, uuid, getOpenId());
    }
}
