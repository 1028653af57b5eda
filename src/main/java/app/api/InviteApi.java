package app.api;

import io.reactivex.Observable;
import retrofit2.http.POST;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Url;
import retrofit2.http.Field;
import com.google.gson.JsonObject;

/**
 * The trade record service (base URL id 14): a form POST to the path the caller passes.
 */
public interface InviteApi {
    @FormUrlEncoded
    @POST
    Observable<JsonObject> fetchInviteList(@Url String url,
                            @Field("token") String token,
                            @Field("page") int page,
                            @Field("size") int size);
}
