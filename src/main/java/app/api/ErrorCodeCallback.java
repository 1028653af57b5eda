/*
 * Receives either an error message string or an integer code.
 */
package app.api;

public interface ErrorCodeCallback {
    void onError(String error);

    void onCode(int code);
}
