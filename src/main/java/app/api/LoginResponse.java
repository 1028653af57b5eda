package app.api;

import com.google.gson.JsonElement;

/**
 * Another name of JsonNode, for the answer of the third-party login calls (UserInfoApi).
 */
public class LoginResponse extends JsonNode {

    LoginResponse(JsonElement element) {
        super(element);
    }
}
