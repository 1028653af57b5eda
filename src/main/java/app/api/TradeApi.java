package app.api;

/**
 * The service of the picture upload screen (base URL id 7), which holds it; no call goes through it.
 */
public interface TradeApi {
}
