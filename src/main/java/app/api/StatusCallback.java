/*
 * Two outcomes: success with no data, or an error message string.
 */
package app.api;

public interface StatusCallback {
    void onSuccess();
    void onError(String error);
}
