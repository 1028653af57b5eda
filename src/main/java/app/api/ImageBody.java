package app.api;

import java.io.IOException;

import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * An OkHttp request body holding the bytes of a picture, sent as a multipart part.
 */
public class ImageBody extends RequestBody {
    private final RequestBody body;

    private ImageBody(RequestBody body) {
        this.body = body;
    }

    public static ImageBody create(MediaType type, byte[] content) {
        return new ImageBody(RequestBody.create(type == null ? null : type.type, content));
    }

    @Override
    public okhttp3.MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        body.writeTo(sink);
    }
}
