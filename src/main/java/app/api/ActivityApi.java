package app.api;

import io.reactivex.Observable;
import retrofit2.http.POST;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Url;
import retrofit2.http.Field;
import com.google.gson.JsonObject;

/**
 * The free trial service (base URL id 10): a form POST to the path the caller passes.
 */
public interface ActivityApi {
    @FormUrlEncoded
    @POST
    Observable<JsonObject> postToken(@Url String url,
                      @Field("token") String token);
}
