/*
 * Declares the Retrofit calls of the backend: each method builds an Observable that, once
 * subscribed, sends a form-encoded POST to the url argument, which replaces the base URL, and
 * parses the reply into a Gson JsonObject. The Field strings are the keys the server receives, so
 * renaming a Java parameter changes nothing on the wire, while changing an annotation string does.
 * Nothing is sent until the Observable is subscribed, and each new subscription sends the request
 * again.
 */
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
import com.google.gson.JsonObject;

/**
 * The backend service of the account, status, feedback, trial, lottery and app-list calls (base URL
 * id 6 or 15). Every call is a form POST to the /sxhzs path the caller passes; the answer is the
 * {ret, msg, result} JSON object.
 */
public interface ApiService {
    /**
     * Sends the same three values as register, but the number goes under the key mobile rather
     * than phone.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonObject> bindLogin(@Url String url,
                      @Field("mobile") String mobile,
                      @Field("password") String password,
                      @Field("code") String code);

    /**
     * Carries the login token first, then the number under phone, unlike bindLogin, which uses
     * mobile.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonObject> bindLoginWithThirdPartyUser(@Url String url,
                                        @Field("token") String token,
                                        @Field("phone") String phone,
                                        @Field("password") String password,
                                        @Field("code") String code);

    /**
     * Only the number is sent, under mobile as in bindLogin.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonObject> checkBindMobile(@Url String url,
                            @Field("mobile") String mobile);

    @FormUrlEncoded
    @POST
    Observable<JsonObject> checkPassword(@Url String url,
                          @Field("token") String token,
                          @Field("phone") String phone,
                          @Field("password") String password);

    @FormUrlEncoded
    @POST
    Observable<JsonObject> checkSms(@Url String url,
                     @Field("phone") String phone,
                     @Field("code") String code);

    /**
     * The request carries nothing but the url; the same holds for getBanners, getBlacklistApps,
     * getFeedbackChoices and both recommend calls.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonObject> checkStatus(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<JsonObject> getAppInfo(@Url String url,
                       @Field("appId") String appId);

    @FormUrlEncoded
    @POST
    Observable<JsonObject> getBanners(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<JsonObject> getBlacklistApps(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<JsonObject> getEvaluatePictureStatus(@Url String url,
                                     @Field("token") String token);

    @FormUrlEncoded
    @POST
    Observable<JsonObject> getFeedbackChoices(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<JsonObject> getPrizeInfo(@Url String url,
                         @Field("token") String token,
                         @Field("code") String code);

    @FormUrlEncoded
    @POST
    Observable<JsonObject> getRecommendApps(@Url String url);

    /**
     * Same shape as getRecommendApps; only the url the caller passes tells the two apart.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonObject> getRecommendedApps(@Url String url);

    @FormUrlEncoded
    @POST
    Observable<JsonObject> getSettings(@Url String url,
                        @Field("code") String code);

    @FormUrlEncoded
    @POST
    Observable<JsonObject> getTrial(@Url String url,
                     @Field("userId") String userId);

    @FormUrlEncoded
    @POST
    Observable<JsonObject> getUserDetail(@Url String url,
                          @Field("token") String token);

    /**
     * Both values travel in the form body, not in the url query, since the call is form-encoded.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonObject> login(@Url String url,
                  @Field("phone") String phone,
                  @Field("password") String password);

    @FormUrlEncoded
    @POST
    Observable<JsonObject> logout(@Url String url,
                   @Field("token") String token);

    /**
     * Sends the same three keys, phone, password and code, as resetPassword in ApiService2.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonObject> register(@Url String url,
                     @Field("phone") String phone,
                     @Field("password") String password,
                     @Field("code") String code);

    @FormUrlEncoded
    @POST
    Observable<JsonObject> sendSms(@Url String url,
                    @Field("phone") String phone);

    @FormUrlEncoded
    @POST
    Observable<JsonObject> submitChoice(@Url String url,
                         @Field("feedbackId") String feedbackId);

    /**
     * trial is a long and is written into the form as its decimal text, so 1500 becomes
     * trial=1500.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonObject> submitTrial(@Url String url,
                        @Field("userId") String userId,
                        @Field("trial") long trial);

    /**
     * The current password goes under password and the new one under newPassword; swapping the two
     * arguments swaps the fields.
     */
    @FormUrlEncoded
    @POST
    Observable<JsonObject> updatePassword(@Url String url,
                           @Field("token") String token,
                           @Field("password") String password,
                           @Field("newPassword") String newPassword);

    /**
     * A multipart upload: the params map as text parts and the picture as the part "file".
     */
    @POST
    Observable<JsonObject> uploadPicture(@Url String url,
                          @PartMap Map<String, Object> params,
                          @Part("file") RequestBody picture);
}
