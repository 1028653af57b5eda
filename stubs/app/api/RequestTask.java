// Stand-in for the pay/security SDK's internal request task (RequestTask) that PayApiClient.execute runs on
// its own thread: there is no server to send the request to, so no response is ever set.
package app.api;

public class RequestTask implements Runnable {

    public RequestTask(PayApiClient client, Request request) {
    }

    @Override
    public void run() {
    }
}
