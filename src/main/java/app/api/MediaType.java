package app.api;

/**
 * An OkHttp media type (okhttp3.MediaType is final, so this holds one): the content type of an ImageBody.
 */
public class MediaType {
    final okhttp3.MediaType type;

    MediaType(okhttp3.MediaType type) {
        this.type = type;
    }

    public static MediaType parse(String type) {
        okhttp3.MediaType parsed = okhttp3.MediaType.parse(type);
        return parsed == null ? null : new MediaType(parsed);
    }
}
