/*
 * Keeps one shared OrderManager and turns each order query or order creation into an OrderService
 * request. Each request passes the caller's URL first, then the device and app fields inherited
 * from ApiManager2, a getOpenId() value read at each call, and sign. The create calls also add
 * token, functionId and autoFee. Arguments are positional, so their order here must match the
 * parameter order in OrderService.
 */
package app.api;

import android.content.Context;
import io.reactivex.Observable;
import com.google.gson.JsonObject;

public class OrderManager extends ApiManager2<OrderService> {
    private static volatile OrderManager instance;

    private OrderManager(Context context, int carrierId) {
        super(context, OrderService.class, carrierId);
    }

    /**
     * Only the first call's context and carrierId are used, and later calls get the existing
     * instance whatever they pass. For example, a call with 3 after an earlier call with 1 still
     * returns the manager built with 1.
     */
    public static OrderManager getInstance(Context context, int carrierId) {
        if (instance == null) {
            synchronized (OrderManager.class) {
                if (instance == null) {
                    instance = new OrderManager(context, carrierId);
                }
            }
        }
        return instance;
    }

    public final Observable<JsonObject> queryOrder(String url) {
        return service.queryOrder(url, imei, versionCode, channelId, fromId,
                packageName, network, imsi,
                carrierId, macAddress, brand,
                model, asdk, uuid, getOpenId(), sign);
    }

    /**
     * Nothing is sent until the returned Observable is subscribed.
     */
    public final Observable<JsonObject> createOrder(final String url, final String token,
                                     final int functionId, final int autoFee) {

        return service.createOrder(url, imei, versionCode, channelId, fromId,
                packageName, network, imsi, carrierId,
                macAddress, brand, model, asdk, uuid, getOpenId(),
                sign, token, functionId, autoFee);
    }

    public final Observable<JsonObject> queryOrderStatus(String url) {
        return service.queryOrderStatus(url, imei, versionCode, channelId, fromId,
                packageName, network, imsi,
                carrierId, macAddress, brand,
                model, asdk, uuid, getOpenId(), sign);
    }

    public final Observable<JsonObject> createOrderStatus(final String url, final String token,
                                           final int functionId, final int autoFee) {

        return service.createOrderStatus(url, imei, versionCode, channelId, fromId,
                packageName, network, imsi, carrierId,
                macAddress, brand, model, asdk, uuid, getOpenId(),
                sign, token, functionId, autoFee);
    }
}
