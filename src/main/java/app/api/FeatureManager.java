package app.api;

import android.content.Context;

import io.virtualapp.home.net.bean.BasicFeaturesInfo;
import io.virtualapp.home.net.bean.FunctionDetail;

import java.util.ArrayList;
import java.util.List;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.Gson;

/**
 * Holds the voice feature and function lists fetched through service, and caches both so later
 * loads can answer without a new request.
 */
public class FeatureManager {
    static final String TAG = FeatureManager.class.getSimpleName();
    private static volatile FeatureManager instance = null;
    public List<FunctionDetail> functions;
    public boolean functionsLoaded;
    public List<BasicFeaturesInfo> cachedFeatures;
    public VoiceRequestApi service;

    private FeatureManager(Context context) {// singleton pattern

        service = new VoiceApiImpl(context);
    }

    /**
     * Creates the single shared instance on first use. Only the context passed on that first call
     * builds the client; contexts passed later are ignored.
     */
    public static FeatureManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FeatureManager.class) {
                if (instance == null) {
                    instance = new FeatureManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Ret 0 is reported as onSuccess. Any other ret is reported with the server's msg, and a
     * transport failure with the fixed no-network message. The callback may be null.
     */
    private void loadWithResult(String productId, int provider, int speed, final SimpleCallback callback) {
        service.buyFunctionById(productId, provider, speed, new PurchaseCallback(this, callback));
    }

    private void loadWithMessage(String text, int provider, int speed, final CompletionListener callback) {
        service.fetchVoiceDetail(text, provider, speed, new ApiCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object result) {
                JsonObject response = (JsonObject) result;
                int ret = response.get("ret").getAsInt();
                if (ret == 0) {

                    if (callback != null) {
                    }
                } else {
                    response.get("msg").getAsString();
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }


    // 获取 list<BasicFeaturesInfo>，已加载时直接返回缓存
    private void loadBasicFeatures(final ListCallback callback) {
        // A parsed list is returned from memory, so the config is requested only until one load
        // succeeds. The callback must be non-null here because it is called without a check.
        if (cachedFeatures != null) {
            callback.onResult(cachedFeatures);
        } else {
            service.fetchVoiceConfig(new CachingListCallback(this, callback));
        }
    }


    // 刷新 list<FunctionDetail>
    private void loadFunctionDetails(final ListRefreshCallback callback) {
        // A cache hit needs both the flag and the list. As above, the callback must be non-null on
        // this path.
        if (functionsLoaded && functions != null) {
            // already loaded
            callback.onResult(functions);
        } else {
            // The flag is cleared before the request, so a flag left over from an earlier load is
            // not trusted while this one is in flight.
            functionsLoaded = false;
            service.fetchVoiceList(new LoadCallback(this, callback));
        }
    }

    /**
     * The answer to buying a function with coins (service.buyFunctionById). Ret 0 is reported as
     * onSuccess. Any other ret is reported with the server's msg, and a transport failure with the
     * fixed no-network message. The callback may be null.
     */
    public static final class PurchaseCallback extends ApiCallback {
        final FeatureManager manager;
        final SimpleCallback callback;

        public PurchaseCallback(FeatureManager manager, SimpleCallback callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(Object result) {
            JsonObject response = (JsonObject) result;
            int ret = response.get("ret").getAsInt();
            if (ret == 0) {

                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                String msg = response.get("msg").getAsString();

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
    }

    /**
     * The answer to the basic feature list (service.fetchVoiceConfig). On ret 0 the parsed list
     * replaces manager.cachedFeatures and goes to the callback.
     */
    public static final class CachingListCallback extends ApiCallback {
        final FeatureManager manager;
        final ListCallback callback;

        public CachingListCallback(FeatureManager manager, ListCallback callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(Object result) {
            JsonObject response = (JsonObject) result;
            int ret = response.get("ret").getAsInt();
            if (ret == 0) {
                JsonArray array = response.get("result").getAsJsonObject().get("dataList").getAsJsonArray();
                // The list reference is replaced rather than appended to, so a second
                // response arriving for the same load does not duplicate entries.
                List<BasicFeaturesInfo> features = new ArrayList<BasicFeaturesInfo>();
                Gson parser = new Gson();
                for (int i = 0; i < array.size(); i++) {
                    BasicFeaturesInfo details = parser.fromJson(array.get(i), BasicFeaturesInfo.class);
                    features.add(details);
                }
                manager.cachedFeatures = features;
                // callback
                if (callback != null) {
                    callback.onResult(features);
                }
            } else {
                if (callback != null) {
                    callback.onResult(new ArrayList<BasicFeaturesInfo>());
                }
            }
        }

        @Override
        public void onFailure() {
            // A failed config request leaves cachedFeatures unset. On failure or a non-zero
            // ret the callback gets an empty list.
            if (callback != null) {
                callback.onResult(new ArrayList<BasicFeaturesInfo>());
            }
        }
    }

    /**
     * The answer to the function list (service.fetchVoiceList). On ret 0 the parsed list replaces
     * manager.functions, functionsLoaded is set, and the list goes to the callback.
     */
    public static final class LoadCallback extends ApiCallback {
        final FeatureManager manager;
        final ListRefreshCallback callback;

        public LoadCallback(FeatureManager manager, ListRefreshCallback callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(Object result) {
            JsonObject response = (JsonObject) result;
            int ret = response.get("ret").getAsInt();
            if (ret == 0) {
                manager.functionsLoaded = true;
                JsonArray array = response.get("result").getAsJsonObject().get("dataList").getAsJsonArray();

                List<FunctionDetail> details = new ArrayList<FunctionDetail>();
                Gson parser = new Gson();
                for (int i = 0; i < array.size(); i++) {
                    FunctionDetail detail = parser.fromJson(array.get(i), FunctionDetail.class);
                    details.add(detail);
                }
                manager.functions = details;
                // callback
                if (callback != null) {
                    callback.onResult(details);
                }
            } else {
                if (callback != null) {
                    // A non-zero ret ends with onComplete and leaves any earlier
                    // functions in place.
                    callback.onComplete();
                }
            }
        }

        @Override
        public void onFailure() {
            manager.functionsLoaded = false;
            if (callback != null) {
                callback.onComplete();
            }
        }
    }
}
