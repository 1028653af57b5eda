package app.api;

/**
 * The user activity service (base URL id 14): a form POST to the path the caller passes.
 */
public interface UserApi {
    @djl
    @djv
    awt<wm> fetchUserInfo(@dkd String url,
                          @djj(a = "token") String token);
}
