package app.api;

import io.reactivex.Observable;

/**
 * The trade record service (base URL id 14): a form POST to the path the caller passes.
 */
public interface InviteApi {
    @djl
    @djv
    Observable<wm> fetchInviteList(@dkd String url,
                            @djj(a = "token") String token,
                            @djj(a = "page") int page,
                            @djj(a = "size") int size);
}
