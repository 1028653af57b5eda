/*
 * Receives the parsed UserDetail on success, or an error message string.
 */
package app.api;

import io.virtualapp.home.net.bean.UserDetail;

public interface UserDetailCallback {
    void onSuccess(UserDetail userDetail);

    void onError(String error);
}
