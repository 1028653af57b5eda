/*
 * Delivers the sid string and a UserDetail on success, or an error message.
 */
package app.api;

import io.virtualapp.home.net.bean.UserDetail;

public interface LoginCallback2 {
    void onSuccess(String sid, UserDetail userDetail);

    void onError(String error);
}
