/*
 * Bare completion listener: success or failure, with no payload either way.
 */
package app.api;

public interface CompletionListener {
    void onSuccess();

    void onError();
}
