package app.api;

import io.reactivex.Observable;
import retrofit2.http.POST;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Url;
import retrofit2.http.Field;
import com.google.gson.JsonObject;

/**
 * The password reset service (base URL id 5): a form POST to the path the caller passes.
 */
public interface ApiService2 {
    @FormUrlEncoded
    @POST
    Observable<JsonObject> resetPassword(@Url String url,
                          @Field("phone") String phone,
                          @Field("password") String password,
                          @Field("code") String code);
}
