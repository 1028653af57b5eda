/*
 * A no-argument success signal, or failure carrying an error message string.
 */
package app.api;

public interface OperationCallback {
    void onSuccess();

    void onError(String error);
}
