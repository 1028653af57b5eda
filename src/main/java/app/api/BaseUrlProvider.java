package app.api;

/**
 * Base URLs of the backend. Every base URL id the code uses (2 to 25) points at the one backend
 * named by the system property backend.url, by default this machine.
 */
public final class BaseUrlProvider {
    /**
     * The system property that names the backend, for example http://10.0.2.2:8080.
     */
    public static final String PROPERTY = "backend.url";
    public static final String DEFAULT_URL = "http://127.0.0.1:8080";

    private BaseUrlProvider() {
    }

    /**
     * The base URL for the given id, without a trailing slash, so that a path starting with /sxhzs
     * can be appended.
     */
    public static String getBaseUrl(int id) {
        String url = System.getProperty(PROPERTY, DEFAULT_URL);
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
