package app.api;

import com.google.gson.JsonElement;

/**
 * Reports a login: its start once the platform has signed the user in and the backend request
 * goes out, then success with a response or an error message.
 */
public interface LoginCallback {
    void onSuccess(JsonElement response);
    void onLoginStarted();
    void onError(String message);
}
