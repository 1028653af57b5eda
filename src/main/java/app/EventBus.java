package app;

import android.util.Log;

/**
 * The app's event bus, on which PayResultActivity posts a PayEmptyHolder when the backend confirms
 * a payment. No screen subscribes to it (they listen to the "action_pay_success" local broadcast
 * sent alongside), so a posted event is only written to the log.
 */
public final class EventBus {
    private static final String TAG = EventBus.class.getSimpleName();
    private static volatile EventBus instance;

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        Log.d(TAG, "post " + event.getClass().getSimpleName());
    }
}
