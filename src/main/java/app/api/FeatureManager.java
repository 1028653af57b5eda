package app.api;

import android.content.Context;

import io.virtualapp.home.net.bean.BasicFeaturesInfo;
import io.virtualapp.home.net.bean.FunctionDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the voice feature and function lists fetched through client, and caches both so later
 * loads can answer without a new request.
 */
public class FeatureManager {
    static final String TAG = FeatureManager.class.getSimpleName();
    private static FeatureManager instance = null;
    public List<FunctionDetail> functionList;
    public boolean functionsLoaded;
    public List<BasicFeaturesInfo> basicFeatureList;
    public VoiceRequestApi client;

    private FeatureManager(Context context) {// singleton pattern

        client = new VoiceApiImpl(context);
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
        client.fetchVoiceSamples(productId, provider, speed, new ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object result) {
                wm response = (wm) result;
                int ret = response.b("ret").i();
                if (ret == 0) {

                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    String msg = response.b("msg").c();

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

    private void loadWithMessage(String text, int provider, int speed, final CompletionListener callback) {
        client.fetchVoiceDetail(text, provider, speed, new ApiCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object result) {
                wm response = (wm) result;
                int ret = response.b("ret").i();
                if (ret == 0) {

                    if (callback != null) {
                    }
                } else {
                    response.b("msg").c();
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
        if (basicFeatureList != null) {
            callback.onResult(basicFeatureList);
        } else {
            client.fetchVoiceConfig(new ApiCallback() {

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(Object result) {
                    wm response = (wm) result;
                    int ret = response.b("ret").i();
                    if (ret == 0) {
                        wg array = response.b("result").o().b("dataList").p();
                        // The list reference is replaced rather than appended to, so a second
                        // response arriving for the same load does not duplicate entries.
                        basicFeatureList = new ArrayList<BasicFeaturesInfo>();
                        wd parser = new wd();
                        for (int i = 0; i < array.a(); i++) {
                            BasicFeaturesInfo details = parser.a(array.a(i), BasicFeaturesInfo.class);
                            basicFeatureList.add(details);
                        }
                        // callback
                        if (callback != null) {
                            callback.onResult(basicFeatureList);
                        }
                    }
                }

                @Override
                public void onFailure() {
                    // A failed config request clears functionsLoaded, not basicFeatureList. On
                    // failure or a non-zero ret the callback gets no call at all.
                    functionsLoaded = false;
                }
            });
        }
    }


    // 刷新 list<FunctionDetail>
    private void loadFunctionDetails(final ListRefreshCallback callback) {
        // A cache hit needs both the flag and the list. As above, the callback must be non-null on
        // this path.
        if (functionsLoaded && functionList != null) {
            // already loaded
            callback.onResult(functionList);
        } else {
            // The flag is cleared before the request, so a flag left over from an earlier load is
            // not trusted while this one is in flight.
            functionsLoaded = false;
            client.fetchVoiceList(new ApiCallback() {

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(Object result) {
                    wm response = (wm) result;
                    int ret = response.b("ret").i();
                    if (ret == 0) {
                        functionsLoaded = true;
                        wg array = response.b("result").o().b("dataList").p();

                        functionList = new ArrayList<FunctionDetail>();
                        wd parser = new wd();
                        for (int i = 0; i < array.a(); i++) {
                            FunctionDetail details = parser.a(array.a(i), FunctionDetail.class);
                            functionList.add(details);
                        }
                        // callback
                        if (callback != null) {
                            callback.onResult(functionList);
                        }
                    } else {
                        if (callback != null) {
                            // A non-zero ret ends with onComplete and leaves any earlier
                            // functionList in place.
                            callback.onComplete();
                        }
                    }
                }

                @Override
                public void onFailure() {
                    functionsLoaded = false;
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            });
        }
    }
}
