package app.api;

import java.util.Map;

/**
 * The profile editing service (base URL id 7): form POSTs to the path the caller passes, and the
 * portrait upload.
 */
public interface FeedbackApi {
    @djl
    @djv
    awt<wm> postField(@dkd String url,
                      @djj(a = "token") String token,
                      @djj(a = "nickname") String nickname);

    @djl
    @djv
    awt<wm> postGender(@dkd String url,
                       @djj(a = "token") String token,
                       @djj(a = "gender") String gender);

    @djl
    @djv
    awt<wm> postBirthday(@dkd String url,
                         @djj(a = "token") String token,
                         @djj(a = "birthday") String birthday);

    /**
     * A multipart upload: the params map as text parts and the picture as the part "file".
     */
    @djv
    awt<wm> upload(@dkd String url,
                   @BinaryParam Map<String, Object> params,
                   @ParamOptions("file") ImageBody picture);
}
