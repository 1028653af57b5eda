package app.api;

import org.json.JSONException;

/**
 * A pay client: sends a request and checks whether an order was paid (PayApiClient).
 */
public interface ApiHandler {

    Response execute(Request request) throws InterruptedException;

    boolean checkSuccess(String orderId) throws JSONException;
}
