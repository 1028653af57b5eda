package app.api;

/**
 * The service of the customer service screen (base URL id 13), which holds it; no call goes through
 * it.
 */
public interface UploadApi {
}
