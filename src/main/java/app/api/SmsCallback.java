package app.api;

/**
 * Result of sending an SMS code (SmsApi): success, or the message to show.
 */
public interface SmsCallback {
    void onSuccess();

    void onError(String message);
}
