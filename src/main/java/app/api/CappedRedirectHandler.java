/*
 * Decides whether an HTTP response is followed as a redirect. It also accepts 301 and 302
 * responses that the default handler rejects, but only while this instance's check count is below
 * five; nothing here resets that count.
 */
package app.api;

import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

final class CappedRedirectHandler extends DefaultRedirectHandler {
    final DownloadClient client;
    int redirectCount = 0;

    CappedRedirectHandler(DownloadClient downloadClient) {
        this.client = downloadClient;
    }

    @Override
    public final boolean isRedirectRequested(HttpResponse response, HttpContext context) {
        this.redirectCount++;
        boolean isRedirectRequested = super.isRedirectRequested(response, context);
        // Example: on the fifth call with a 302 that super rejects, redirectCount is 5, so false
        // is returned and the chain stops.
        if (isRedirectRequested || this.redirectCount >= 5) {
            return isRedirectRequested;
        }
        int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode == 301 || statusCode == 302) {
            return true;
        }
        return false;
    }
}
