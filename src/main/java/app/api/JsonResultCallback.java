package app.api;

/**
 * Completion plus a raw response array; no error method is declared.
 */
public interface JsonResultCallback {
    void onSuccess();

    void onResult(wg array);
}
