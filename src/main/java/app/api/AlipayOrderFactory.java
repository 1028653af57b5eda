/*
 * Declares one asynchronous order call taking purchase, channel, trade, amount and signature
 * fields, with results going to an ApiCallback and cancellation through the returned Disposable.
 */
package app.api;

import io.reactivex.disposables.Disposable;

public interface AlipayOrderFactory<T> {
    Disposable createOrder(String purchaseId, int xCategory, int channelType,
                              String callbackProtocol, String purchaseInfo,
                              String outTradeNo, float amount, String virtualCurrency,
                              String signature, ApiCallback<T> listener);
}
