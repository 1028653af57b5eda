/*
 * Process-wide holder for the user's platform profile and tokens, which LoginApiService reads
 * field by field when it builds a request. Outside code reaches the values only through the public
 * fields, because every getter and setter is private and so callable only inside this class.
 */
package app.api;

public class LoginParams {
    /**
     * Every field starts null, and enabled starts false. LoginApiService sends openId, scope, both
     * tokens, the profile fields, unionId, language and deviceId; appId and enabled are not part
     * of either request.
     */
    private static volatile LoginParams instance; public boolean enabled; public String nickname, gender, city, province, country, language, openId, unionId; public String appId, accessToken, refreshToken, avatar, scope, deviceId; private LoginParams() { }

    /**
     * Created lazily with double-checked locking on the volatile instance, so every caller shares
     * one object and its field values.
     */
    public static LoginParams getInstance() { if (instance == null) { synchronized (LoginParams.class) { if (instance == null) { instance = new LoginParams(); } } } return instance; }

    /**
     * Plain accessors with no validation, copying or defaulting; a setter stores exactly what it
     * is given, including null.
     */
    private void setEnabled(boolean enabled) { this.enabled = enabled; } private void setAppId(String appId) { this.appId = appId; } private void setOpenId(String openId) { this.openId = openId; }
    private boolean isEnabled() { return this.enabled; } private String getAppId() { return this.appId; } private void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    private String getOpenId() { return this.openId; } private void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; } private String getAccessToken() { return this.accessToken; }
    private void setNickname(String nickname) { this.nickname = nickname; } private String getRefreshToken() { return this.refreshToken; } private void setAvatar(String avatar) { this.avatar = avatar; }
    private String getNickname() { return this.nickname; } private void setGender(String gender) { this.gender = gender; } private String getAvatar() { return this.avatar; } private void setCity(String city) { this.city = city; }
    private String getGender() { return this.gender; } private void setProvince(String province) { this.province = province; } private String getCity() { return this.city; } private void setCountry(String country) { this.country = country; }
    private String getProvince() { return this.province; } private void setUnionId(String unionId) { this.unionId = unionId; } private String getCountry() { return this.country; } private void setLanguage(String language) { this.language = language; }
    private String getUnionId() { return this.unionId; } private void setDeviceId(String deviceId) { this.deviceId = deviceId; } private void setScope(String scope) { this.scope = scope; } private String getLanguage() { return this.language; }
    private String getDeviceId() { return this.deviceId; } private String getScope() { return this.scope; }
}
