package app.api;

import java.util.Map;
import io.reactivex.Observable;

/**
 * The backend service of the account, status, feedback, trial, lottery and app-list calls (base URL
 * id 6 or 15). Every call is a form POST to the /sxhzs path the caller passes; the answer is the
 * {ret, msg, result} JSON object.
 */
public interface ApiService {
    @djl
    @djv
    Observable<wm> bindLogin(@dkd String url,
                      @djj(a = "mobile") String mobile,
                      @djj(a = "password") String password,
                      @djj(a = "code") String code);

    @djl
    @djv
    Observable<wm> bindLoginWithThirdPartyUser(@dkd String url,
                                        @djj(a = "token") String token,
                                        @djj(a = "phone") String phone,
                                        @djj(a = "password") String password,
                                        @djj(a = "code") String code);

    @djl
    @djv
    Observable<wm> checkBindMobile(@dkd String url,
                            @djj(a = "mobile") String mobile);

    @djl
    @djv
    Observable<wm> checkPassword(@dkd String url,
                          @djj(a = "token") String token,
                          @djj(a = "phone") String phone,
                          @djj(a = "password") String password);

    @djl
    @djv
    Observable<wm> checkSms(@dkd String url,
                     @djj(a = "phone") String phone,
                     @djj(a = "code") String code);

    @djl
    @djv
    Observable<wm> checkStatus(@dkd String url);

    @djl
    @djv
    Observable<wm> getAppInfo(@dkd String url,
                       @djj(a = "appId") String appId);

    @djl
    @djv
    Observable<wm> getBanners(@dkd String url);

    @djl
    @djv
    Observable<wm> getBlacklistApps(@dkd String url);

    @djl
    @djv
    Observable<wm> getEvaluatePictureStatus(@dkd String url,
                                     @djj(a = "token") String token);

    @djl
    @djv
    Observable<wm> getFeedbackChoices(@dkd String url);

    @djl
    @djv
    Observable<wm> getPrizeInfo(@dkd String url,
                         @djj(a = "token") String token,
                         @djj(a = "code") String code);

    @djl
    @djv
    Observable<wm> getRecommendApps(@dkd String url);

    @djl
    @djv
    Observable<wm> getRecommendedApps(@dkd String url);

    @djl
    @djv
    Observable<wm> getSettings(@dkd String url,
                        @djj(a = "code") String code);

    @djl
    @djv
    Observable<wm> getTrial(@dkd String url,
                     @djj(a = "userId") String userId);

    @djl
    @djv
    Observable<wm> getUserDetail(@dkd String url,
                          @djj(a = "token") String token);

    @djl
    @djv
    Observable<wm> login(@dkd String url,
                  @djj(a = "phone") String phone,
                  @djj(a = "password") String password);

    @djl
    @djv
    Observable<wm> logout(@dkd String url,
                   @djj(a = "token") String token);

    @djl
    @djv
    Observable<wm> register(@dkd String url,
                     @djj(a = "phone") String phone,
                     @djj(a = "password") String password,
                     @djj(a = "code") String code);

    @djl
    @djv
    Observable<wm> sendSms(@dkd String url,
                    @djj(a = "phone") String phone);

    @djl
    @djv
    Observable<wm> submitChoice(@dkd String url,
                         @djj(a = "feedbackId") String feedbackId);

    @djl
    @djv
    Observable<wm> submitTrial(@dkd String url,
                        @djj(a = "userId") String userId,
                        @djj(a = "trial") long trial);

    @djl
    @djv
    Observable<wm> updatePassword(@dkd String url,
                           @djj(a = "token") String token,
                           @djj(a = "password") String password,
                           @djj(a = "newPassword") String newPassword);

    /**
     * A multipart upload: the params map as text parts and the picture as the part "file".
     */
    @djv
    Observable<wm> uploadPicture(@dkd String url,
                          @BinaryParam Map<String, Object> params,
                          @ParamOptions("file") ImageBody picture);
}
