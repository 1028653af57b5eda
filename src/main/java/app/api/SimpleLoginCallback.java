package app.api;

/**
 * Reports a logout: done, or an error message.
 */
public interface SimpleLoginCallback {
    void onLoggedOut();
    void onError(String message);
}
