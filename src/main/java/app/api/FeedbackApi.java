package app.api;

import java.util.Map;
import io.reactivex.Observable;

/**
 * The profile editing service (base URL id 7): form POSTs to the path the caller passes, and the
 * portrait upload.
 */
public interface FeedbackApi {
    @djl
    @djv
    Observable<wm> postField(@dkd String url,
                      @djj(a = "token") String token,
                      @djj(a = "nickname") String nickname);

    @djl
    @djv
    Observable<wm> postGender(@dkd String url,
                       @djj(a = "token") String token,
                       @djj(a = "gender") String gender);

    @djl
    @djv
    Observable<wm> postBirthday(@dkd String url,
                         @djj(a = "token") String token,
                         @djj(a = "birthday") String birthday);

    /**
     * A multipart upload: the params map as text parts and the picture as the part "file".
     */
    @djv
    Observable<wm> upload(@dkd String url,
                   @BinaryParam Map<String, Object> params,
                   @ParamOptions("file") ImageBody picture);
}
