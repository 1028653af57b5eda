/*
 * Success with no data, or failure described by an error message string.
 */
package app.api;

public interface VoidCallback {
    void onSuccess();

    void onError(String error);
}
