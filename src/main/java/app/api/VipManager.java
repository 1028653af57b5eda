/*
 * Keeps one shared VipManager and turns VIP queries and VIP order creation into VipService
 * requests. Each request passes the URL, the device and app fields inherited from ApiManager2, a
 * getOpenId() value read at each call, and sign. Creating an order also adds token and
 * functionVipPriceId.
 */
package app.api;

import android.content.Context;
import io.reactivex.Observable;
import com.google.gson.JsonObject;

public class VipManager extends ApiManager2<VipService> {
    private static volatile VipManager instance;

    private VipManager(Context context, int carrierId) {
        super(context, VipService.class, carrierId);
    }

    /**
     * The context and carrierId of the first call fix the instance, and values passed in later
     * calls are ignored.
     */
    public static VipManager getInstance(Context context, int carrierId) {
        if (instance == null) {
            synchronized (VipManager.class) {
                if (instance == null) {
                    instance = new VipManager(context, carrierId);
                }
            }
        }
        return instance;
    }

    public final Observable<JsonObject> queryVip(String url) {
        return service.queryVip(url, imei, versionCode, channelId, fromId,
                packageName, network, imsi,
                carrierId, macAddress, brand,
                model, asdk, uuid, getOpenId(), sign);
    }

    /**
     * Arguments are positional, so their order must match createVipOrder in VipService one for
     * one.
     */
    public final Observable<JsonObject> createVipOrder(final String url,
                                        final String token, final int functionVipPriceId) {

        return service.createVipOrder(url, imei, versionCode, channelId, fromId,
                packageName, network, imsi, carrierId,
                macAddress, brand, model, asdk, uuid, getOpenId(),
                sign, token, functionVipPriceId);
    }
}
