package app.api;

/**
 * Reports a login: its start once the platform has signed the user in and the backend request
 * goes out, then success with a response or an error message.
 */
public interface LoginCallback {
    void onSuccess(JsonNode response);
    void onLoginStarted();
    void onError(String message);
}
