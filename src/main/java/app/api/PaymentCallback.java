/*
 * Used by VipPriceManager.checkPayment: bare success, or an error message string.
 */
package app.api;

public interface PaymentCallback {
    void onSuccess();

    void onError(String error);
}
