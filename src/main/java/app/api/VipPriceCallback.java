package app.api;

import io.virtualapp.home.net.bean.VipPriceInfo;

import java.util.List;

/**
 * onSuccess receives the List of VipPriceInfo, which may be empty.
 */
public interface VipPriceCallback {
    void onSuccess(List<VipPriceInfo> priceList);
    void onError(String error);
}
