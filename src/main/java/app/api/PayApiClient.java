/*
 * Holds one process-wide client that builds PayService and OrderService proxies for a user and
 * offers a blocking request call and a success check. execute hands the request to a RequestTask
 * thread and waits on the shared static response field. checkSuccess fetches a JSON result and
 * reads its success flag.
 */
package app.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayApiClient implements ApiHandler {
    /**
     * Static and volatile because the request thread and the polling caller share it; execute
     * clears it before each request.
     */
    static volatile Response response;
    private static PayApiClient instance = null;
    private ServiceFactory serviceFactory = null;
    private PayService payService = null;
    OrderService orderService = null;

    private PayApiClient(Context context, String userId) {
        final ServiceParams serviceParams = new ServiceParams();
        serviceParams.userId = userId;
        this.serviceFactory = new ServiceFactoryImpl(context);
        this.payService = this.serviceFactory.create(PayService.class, serviceParams);
        this.orderService = this.serviceFactory.create(OrderService.class, serviceParams);
    }

    /**
     * The first call's context and userId build the single instance; later calls return that
     * instance and ignore their arguments.
     */
    public static synchronized PayApiClient getInstance(Context context, String userId) {
        if (PayApiClient.instance == null) {
            PayApiClient.instance = new PayApiClient(context, userId);
        }

        return PayApiClient.instance;
    }

    @Override
    public final synchronized Response execute(Request request) throws InterruptedException {
        if (this.orderService == null) {
            // Without an OrderService, the previous static response, which may be null, is
            // returned without sending anything.
            return response;
        }
        else {
            response = null;
            new Thread(new RequestTask(this, request)).start();
            // Poll every 50 ms, for about five minutes at most, until a response arrives
            int n = 300000;
            // n falls from 300000 in steps of 50 and is checked down to 0, giving at most 6001
            // sleeps of 50 ms; on timeout the result is null.
            while (PayApiClient.response == null && n >= 0) {
                n -= 50;
                Thread.sleep(50L);
            }
        }

        return PayApiClient.response;
    }

    @Override
    public final boolean checkSuccess(String orderId) throws JSONException {
        boolean result = false;
        if (!StringUtil.isEmpty(orderId)) {
            if (this.payService != null) {
                String json = null;
                try {
                    PayService service = this.payService;
                    StringUtil.process(orderId);
                    json = service.fetchResult();
                } catch (Throwable t) {
                }
                if (!StringUtil.isEmpty(json)) {
                    // A missing success key throws JSONException, and a non-boolean value throws
                    // ClassCastException.
                    return (Boolean) new JSONObject(json).get("success");
                }
            }
            result = false;
        }
        return result;
    }
}
