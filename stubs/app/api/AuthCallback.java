// Stand-in for the Alipay SDK's internal sign-in callback (AuthCallback) that H5PayController hands to
// AppAuthHelper; the helper stand-in never calls back.
package app.api;

public final class AuthCallback implements AppAuthHelper.Callback {

    public AuthCallback(H5PayController controller) {
    }
}
