package app.api;

import io.reactivex.Observable;
import retrofit2.http.POST;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Url;
import retrofit2.http.Field;
import com.google.gson.JsonObject;

/**
 * The user activity service (base URL id 14): a form POST to the path the caller passes.
 */
public interface UserApi {
    @FormUrlEncoded
    @POST
    Observable<JsonObject> fetchUserInfo(@Url String url,
                          @Field("token") String token);
}
