/*
 * Signals success or failure, with neither carrying any data or message.
 */
package app.api;

public interface CompletionCallback {
    void onSuccess();

    void onError();
}
