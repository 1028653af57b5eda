package app.api;

import java.util.Map;
import io.reactivex.Observable;
import retrofit2.http.POST;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Url;
import retrofit2.http.Field;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import okhttp3.RequestBody;

/**
 * The backend service of the account, status, feedback, trial, lottery and app-list calls (base URL
 * id 6 or 15). Every call is a form POST to the /sxhzs path the caller passes; the answer is the
 * {ret, msg, result} JSON object.
 */
public interface ApiService {
    @FormUrlEncoded
    @POST
    Observable<wm> bindLogin(@Url String url,
                      @Field("mobile") String mobile,
                      @Field("password") String password,
                      @Field("code") String code);

    @FormUrlEncoded
    @POST
    Observable<wm> bindLoginWithThirdPartyUser(@Url String url,
                                        @Field("token") String token,
                                        @Field("phone") String phone,
                                        @Field("password") String password,
                                        @Field("code") String code);

    @FormUrlEncoded
    @POST
    Observable<wm> checkBindMobile(@Url String url,
                            @Field("mobile") String mobile);

    @FormUrlEncoded
    @POST
    Observable<wm> checkPassword(@Url String url,
                          @Field("token") String token,
                          @Field("phone") String phone,
                          @Field("password") String password);

    @FormUrlEncoded
    @POST
    Observable<wm> checkSms(@Url String url,
                     @Field("phone") String phone,
                     @Field("code") String code);

    @FormUrlEncoded
    @POST
    Observable<wm> checkStatus(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<wm> getAppInfo(@Url String url,
                       @Field("appId") String appId);

    @FormUrlEncoded
    @POST
    Observable<wm> getBanners(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<wm> getBlacklistApps(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<wm> getEvaluatePictureStatus(@Url String url,
                                     @Field("token") String token);

    @FormUrlEncoded
    @POST
    Observable<wm> getFeedbackChoices(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<wm> getPrizeInfo(@Url String url,
                         @Field("token") String token,
                         @Field("code") String code);

    @FormUrlEncoded
    @POST
    Observable<wm> getRecommendApps(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<wm> getRecommendedApps(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<wm> getSettings(@Url String url,
                        @Field("code") String code);

    @FormUrlEncoded
    @POST
    Observable<wm> getTrial(@Url String url,
                     @Field("userId") String userId);

    @FormUrlEncoded
    @POST
    Observable<wm> getUserDetail(@Url String url,
                          @Field("token") String token);

    @FormUrlEncoded
    @POST
    Observable<wm> login(@Url String url,
                  @Field("phone") String phone,
                  @Field("password") String password);

    @FormUrlEncoded
    @POST
    Observable<wm> logout(@Url String url,
                   @Field("token") String token);

    @FormUrlEncoded
    @POST
    Observable<wm> register(@Url String url,
                     @Field("phone") String phone,
                     @Field("password") String password,
                     @Field("code") String code);

    @FormUrlEncoded
    @POST
    Observable<wm> sendSms(@Url String url,
                    @Field("phone") String phone);

    @FormUrlEncoded
    @POST
    Observable<wm> submitChoice(@Url String url,
                         @Field("feedbackId") String feedbackId);

    @FormUrlEncoded
    @POST
    Observable<wm> submitTrial(@Url String url,
                        @Field("userId") String userId,
                        @Field("trial") long trial);

    @FormUrlEncoded
    @POST
    Observable<wm> updatePassword(@Url String url,
                           @Field("token") String token,
                           @Field("password") String password,
                           @Field("newPassword") String newPassword);

    /**
     * A multipart upload: the params map as text parts and the picture as the part "file".
     */
    @POST
    Observable<wm> uploadPicture(@Url String url,
                          @PartMap Map<String, Object> params,
                          @Part("file") RequestBody picture);
}
