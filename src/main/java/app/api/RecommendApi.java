package app.api;

import io.reactivex.Observable;
import retrofit2.http.POST;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Url;
import retrofit2.http.Field;
import com.google.gson.JsonObject;

/**
 * The invite code service (base URL id 9): a form POST to the path the caller passes.
 */
public interface RecommendApi {
    @FormUrlEncoded
    @POST
    Observable<JsonObject> setInviteCode(@Url String url,
                          @Field("token") String token,
                          @Field("inviteCode") String code);
}
