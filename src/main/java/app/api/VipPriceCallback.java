package app.api;

import java.util.List;

/**
 * onSuccess receives a raw List of VipPriceInfo, which may be empty.
 */
public interface VipPriceCallback {
    void onSuccess(List priceList);
    void onError(String error);
}
