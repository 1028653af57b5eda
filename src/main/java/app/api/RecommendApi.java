package app.api;

import io.reactivex.Observable;

/**
 * The invite code service (base URL id 9): a form POST to the path the caller passes.
 */
public interface RecommendApi {
    @djl
    @djv
    Observable<wm> setInviteCode(@dkd String url,
                          @djj(a = "token") String token,
                          @djj(a = "inviteCode") String code);
}
