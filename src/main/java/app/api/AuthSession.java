package app.api;

/**
 * A process-wide holder for the session tokens and user details, created lazily with
 * double-checked locking on a volatile instance.
 */
public class AuthSession {
    private String openId;
    /**
     * Both tokens are public, so they can be written directly as well as through setTokens.
     */
    public String refreshToken;
    public String accessToken;
    private String nickname;
    private String phone;
    /**
     * Volatile so the double-checked getInstance never returns a partly built session.
     */
    private static volatile AuthSession instance = null;

    private AuthSession() {

    }

    public static AuthSession getInstance() {
        if (instance == null) {
            synchronized (AuthSession.class) {
                if (instance == null) {
                    instance = new AuthSession();
                }
            }
        }
        return instance;
    }


    private void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Replaces both tokens in one call.
     */
    private void setTokens(String refreshToken, String accessToken) {
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;
    }

    private String getNickname() {
        return this.nickname;
    }

    private void setPhone(String phone) {
        this.phone = phone;
    }

    private String getPhone() {
        return this.phone;
    }



    private void setOpenId(String openId) {
        this.openId = openId;
    }

    private String getOpenId() {
        return this.openId;
    }

    private String getAccessToken() {
        return this.accessToken;
    }

    private String getRefreshToken() {
        return this.refreshToken;
    }

}
