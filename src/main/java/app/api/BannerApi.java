package app.api;

/**
 * The banner service (base URL id 11). The app selection screen holds it; no call goes through it.
 */
public interface BannerApi {
}
