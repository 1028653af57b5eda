package app.api;

import io.reactivex.Observable;

/**
 * The user activity service (base URL id 14): a form POST to the path the caller passes.
 */
public interface UserApi {
    @djl
    @djv
    Observable<wm> fetchUserInfo(@dkd String url,
                          @djj(a = "token") String token);
}
