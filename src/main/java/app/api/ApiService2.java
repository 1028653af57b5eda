package app.api;

import io.reactivex.Observable;

/**
 * The password reset service (base URL id 5): a form POST to the path the caller passes.
 */
public interface ApiService2 {
    @djl
    @djv
    Observable<wm> resetPassword(@dkd String url,
                          @djj(a = "phone") String phone,
                          @djj(a = "password") String password,
                          @djj(a = "code") String code);
}
