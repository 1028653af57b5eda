package app.api;

/**
 * Reports a login outcome: success with a response, cancellation, or an error message.
 */
public interface LoginCallback {
    void onSuccess(JsonNode response);
    void onCancel();
    void onError(String message);
}
