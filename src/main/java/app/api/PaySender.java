/*
 * Declares one call that sends a pay request to payPath and returns a Disposable for cancelling
 * it.
 */
package app.api;

import io.reactivex.disposables.Disposable;

public abstract interface PaySender<T> {
	Disposable sendRequest(String payPath, String needVip, String token, ApiCallback<T> payCallback);
	
}
