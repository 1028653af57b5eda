package app.api;

/**
 * Delivers a raw response array; this interface declares no error method.
 */
public interface JsonCallback {
    void onSuccess();
    void onResult(wg array);
}
