package app.api;

/**
 * The account service (base URL id 12). No call goes through it.
 */
public interface AccountApi {
}
