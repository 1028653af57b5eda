/*
 * Bare success signal, or failure described by an error message string.
 */
package app.api;

public interface SimpleCallback {
    void onSuccess();

    void onError(String error);
}
