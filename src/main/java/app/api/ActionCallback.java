/*
 * Callback pair: a no-argument success signal, or failure with a message string.
 */
package app.api;

public interface ActionCallback {
    void onSuccess();
    void onError(String error);
}
