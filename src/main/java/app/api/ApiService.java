package app.api;

import java.util.Map;

/**
 * The backend service of the account, status, feedback, trial, lottery and app-list calls (base URL
 * id 6 or 15). Every call is a form POST to the /sxhzs path the caller passes; the answer is the
 * {ret, msg, result} JSON object.
 */
public interface ApiService {
    @djl
    @djv
    awt<wm> bindLogin(@dkd String url,
                      @djj(a = "mobile") String mobile,
                      @djj(a = "password") String password,
                      @djj(a = "code") String code);

    @djl
    @djv
    awt<wm> bindLoginWithThirdPartyUser(@dkd String url,
                                        @djj(a = "token") String token,
                                        @djj(a = "phone") String phone,
                                        @djj(a = "password") String password,
                                        @djj(a = "code") String code);

    @djl
    @djv
    awt<wm> checkBindMobile(@dkd String url,
                            @djj(a = "mobile") String mobile);

    @djl
    @djv
    awt<wm> checkPassword(@dkd String url,
                          @djj(a = "token") String token,
                          @djj(a = "phone") String phone,
                          @djj(a = "password") String password);

    @djl
    @djv
    awt<wm> checkSms(@dkd String url,
                     @djj(a = "phone") String phone,
                     @djj(a = "code") String code);

    @djl
    @djv
    awt<wm> checkStatus(@dkd String url);

    @djl
    @djv
    awt<wm> getAppInfo(@dkd String url,
                       @djj(a = "appId") String appId);

    @djl
    @djv
    awt<wm> getBanners(@dkd String url);

    @djl
    @djv
    awt<wm> getBlacklistApps(@dkd String url);

    @djl
    @djv
    awt<wm> getEvaluatePictureStatus(@dkd String url,
                                     @djj(a = "token") String token);

    @djl
    @djv
    awt<wm> getFeedbackChoices(@dkd String url);

    @djl
    @djv
    awt<wm> getPrizeInfo(@dkd String url,
                         @djj(a = "token") String token,
                         @djj(a = "code") String code);

    @djl
    @djv
    awt<wm> getRecommendApps(@dkd String url);

    @djl
    @djv
    awt<wm> getRecommendedApps(@dkd String url);

    @djl
    @djv
    awt<wm> getSettings(@dkd String url,
                        @djj(a = "code") String code);

    @djl
    @djv
    awt<wm> getTrial(@dkd String url,
                     @djj(a = "userId") String userId);

    @djl
    @djv
    awt<wm> getUserDetail(@dkd String url,
                          @djj(a = "token") String token);

    @djl
    @djv
    awt<wm> login(@dkd String url,
                  @djj(a = "phone") String phone,
                  @djj(a = "password") String password);

    @djl
    @djv
    awt<wm> logout(@dkd String url,
                   @djj(a = "token") String token);

    @djl
    @djv
    awt<wm> register(@dkd String url,
                     @djj(a = "phone") String phone,
                     @djj(a = "password") String password,
                     @djj(a = "code") String code);

    @djl
    @djv
    awt<wm> sendSms(@dkd String url,
                    @djj(a = "phone") String phone);

    @djl
    @djv
    awt<wm> submitChoice(@dkd String url,
                         @djj(a = "feedbackId") String feedbackId);

    @djl
    @djv
    awt<wm> submitTrial(@dkd String url,
                        @djj(a = "userId") String userId,
                        @djj(a = "trial") long trial);

    @djl
    @djv
    awt<wm> updatePassword(@dkd String url,
                           @djj(a = "token") String token,
                           @djj(a = "password") String password,
                           @djj(a = "newPassword") String newPassword);

    /**
     * A multipart upload: the params map as text parts and the picture as the part "file".
     */
    @djv
    awt<wm> uploadPicture(@dkd String url,
                          @BinaryParam Map<String, Object> params,
                          @ParamOptions("file") ImageBody picture);
}
