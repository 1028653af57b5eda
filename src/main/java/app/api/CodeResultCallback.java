/*
 * Reports either an error message string or an integer result code.
 */
package app.api;

public interface CodeResultCallback {
    void onError(String error);

    void onCode(int code);
}
