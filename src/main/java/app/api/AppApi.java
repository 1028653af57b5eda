package app.api;

/**
 * The app store service (base URL id 13). The app detail screen holds it; no call goes through it.
 */
public interface AppApi {
}
