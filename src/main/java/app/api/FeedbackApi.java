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
 * The profile editing service (base URL id 7): form POSTs to the path the caller passes, and the
 * portrait upload.
 */
public interface FeedbackApi {
    @FormUrlEncoded
    @POST
    Observable<JsonObject> postField(@Url String url,
                      @Field("token") String token,
                      @Field("nickname") String nickname);

    @FormUrlEncoded
    @POST
    Observable<JsonObject> postGender(@Url String url,
                       @Field("token") String token,
                       @Field("gender") String gender);

    @FormUrlEncoded
    @POST
    Observable<JsonObject> postBirthday(@Url String url,
                         @Field("token") String token,
                         @Field("birthday") String birthday);

    /**
     * A multipart upload: the params map as text parts and the picture as the part "file".
     */
    @POST
    Observable<JsonObject> upload(@Url String url,
                   @PartMap Map<String, Object> params,
                   @Part("file") RequestBody picture);
}
