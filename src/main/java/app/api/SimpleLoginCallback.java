package app.api;

/**
 * Like LoginCallback, but with no success result.
 */
public interface SimpleLoginCallback {
    void onCancel();
    void onError(String message);
}
