/*
 * Checks VIP order payments and loads the VIP price list through a CategoryApi created from the
 * context on the first getInstance. Both methods hand an ApiCallback to that service and read the
 * integer 'ret' from the JSON reply, with 0 meaning success. checkPayment reads 'msg' only on
 * failure and forwards it. loadVipPrices converts each element of result.dataList into a
 * VipPriceInfo, keeps the new list in priceList and passes that same list to the callback.
 * Transport failures, and any non-zero price 'ret', report a fixed no-network message.
 */
package app.api;

import android.content.Context;

import io.virtualapp.home.net.bean.VipPriceInfo;

import java.util.ArrayList;
import java.util.List;
import com.google.gson.JsonElement;
import com.google.gson.JsonArray;
import com.google.gson.Gson;

/**
 * 会员价格管理器（单例模式）
 */
public class VipPriceManager {
    private static final String TAG = VipPriceManager.class.getSimpleName();
    private static volatile VipPriceManager instance;
    /**
     * Created once in the constructor and never replaced, so every call goes through the same
     * service instance.
     */
    private CategoryApi paymentService;
    /**
     * Set true on a zero 'ret' in loadVipPrices and false on transport failure; a non-zero 'ret'
     * leaves it unchanged.
     */
    private boolean priceLoaded;
    private List<VipPriceInfo> priceList;

    private VipPriceManager(Context context) {
        paymentService = new CategoryApiImpl(context);
    }

    public static VipPriceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VipPriceManager.class) {
                if (instance == null) {
                    instance = new VipPriceManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 检测会员订单支付结果
     * @param orderId 订单号
     * @param payType 支付方式
     * @param callback 回调
     */
    public final void checkPayment(String orderId, int payType, final PaymentCallback callback) {
        // The order id and pay type are passed through fetchCategoryItems; onStart does nothing.
        paymentService.fetchCategoryItems(orderId, payType, new ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object response) {
                JsonElement NodeResultJSONObj = (JsonElement) response;
                // 'ret' is read as an int, so a missing field throws here; 'msg' is only needed
                // when 'ret' is non-zero.
                int ret = NodeResultJSONObj.getAsJsonObject().get("ret").getAsInt();
                if (ret == 0) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    String msg = NodeResultJSONObj.getAsJsonObject().get("msg").getAsString();
                    if (callback != null) {
                        callback.onError(msg);
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onError("当前无网络 请检查网络连接");
                }
            }
        });
    }

    /**
     * 加载会员价格表（用于显示列表）
     * @param callback 回调
     */
    public final void loadVipPrices(final VipPriceCallback callback) {
        paymentService.fetchCategories(new ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object response) {
                JsonElement NodeResultJSONObj = (JsonElement) response;
                int ret = NodeResultJSONObj.getAsJsonObject().get("ret").getAsInt();
                if (ret == 0) {
                    priceLoaded = true;
                    JsonArray resultJSONArr = NodeResultJSONObj.getAsJsonObject().get("result").getAsJsonObject().get("dataList").getAsJsonArray();
                    // A fresh list replaces the previous one on each success; an empty dataList
                    // gives an empty list, not null.
                    priceList = new ArrayList<>();
                    Gson jsonBinder = new Gson();
                    VipPriceInfo vipPriceInfo;
                    for (int i = 0; i < resultJSONArr.size(); i++) {
                        // 解析会员套餐信息 并保存
                        // VipPriceInfo类
                        vipPriceInfo = jsonBinder.fromJson(resultJSONArr.get(i), VipPriceInfo.class);
                        priceList.add(vipPriceInfo);
                    }
                    if (callback != null) {
                        // The stored field itself is passed, so a caller that modifies the list
                        // also changes priceList.
                        callback.onSuccess(priceList);
                    }

                } else {
                    if (callback != null) {
                        callback.onError("当前无网络 请检查网络连接");
                    }
                }
            }

            @Override
            public void onFailure() {
                priceLoaded = false;
                if (callback != null) {
                    callback.onError("当前无网络 请检查网络连接");
                }
            }
        });
    }
}
