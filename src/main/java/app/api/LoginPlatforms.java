/*
 * String constants naming login actions and the QQ and WEIXIN platform identifiers.
 */
package app.api;

public final class LoginPlatforms {
    public static final String ACTION_LOGIN = "ACTION_LOGIN", ACTION_LOGIN_FAIL = "ACTION_LOGIN_FAIL", ACTION_LOGOUT = "ACTION_LOGOUT",
                               ACTION_IS_WNBSQ_USER = "ACTION_IS_WNBSQ_USER", PLATFORM_QQ = "QQ", PLATFORM_WEIXIN = "WEIXIN";
}
