package app.api;

import io.reactivex.Observable;

/**
 * The free trial service (base URL id 10): a form POST to the path the caller passes.
 */
public interface ActivityApi {
    @djl
    @djv
    Observable<wm> postToken(@dkd String url,
                      @djj(a = "token") String token);
}
