package app.api;

public abstract interface PaySender<T> {
	ApiObservable sendRequest(String payPath, String needVip, String token, ApiCallback<T> payCallback);
	
}
