/*
 * Success passes back the new password string; failure passes an error message.
 */
package app.api;

public interface PasswordCallback {
    void onSuccess(String newPassword);

    void onError(String error);
}
