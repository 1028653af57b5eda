package app.api;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Fetches a file over HTTP with the legacy Apache client, following redirects
 * (CappedRedirectHandler).
 */
final class DownloadClient {
    private final DefaultHttpClient httpClient = new DefaultHttpClient();

    DownloadClient() {
        httpClient.setRedirectHandler(new CappedRedirectHandler(this));
    }

    /**
     * Writes what the url answers to target; an answer other than 200 is an IOException.
     */
    void download(String url, File target) throws IOException {
        HttpResponse response = httpClient.execute(new HttpGet(url));
        int status = response.getStatusLine().getStatusCode();
        HttpEntity entity = response.getEntity();
        if (status != 200 || entity == null) {
            throw new IOException("HTTP " + status + " for " + url);
        }
        try (InputStream in = entity.getContent(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
