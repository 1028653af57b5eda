/*
 * Loads the banners for the home carousel and hands them to a callback on the main thread. A
 * lazily created singleton holds a public ApiService client, and loadBanners rebuilds it only when
 * it is null. When ret is exactly "0", each element of result.dataList is parsed into a
 * BannerInfo. The cover and title of each banner are also copied into two parallel string lists.
 * Any other ret passes msg to onError, and a request error passes a fixed no-network message.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import io.virtualapp.home.net.bean.BannerInfo;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.Gson;

public class BannerService {
    private static final String TAG = BannerService.class.getSimpleName();
    private static volatile BannerService instance = null;
    /**
     * The field is public, so other code may replace it; loadBanners only rebuilds it when it is
     * null.
     */
    public ApiService client;
    private Context context;

    private BannerService(Context context) {
        this.context = context.getApplicationContext();
        initClient();
    }


    /**
     * The context passed on the first call builds the client; contexts passed on later calls are
     * ignored.
     */
    public static BannerService getInstance(Context context) {
        if (instance == null) {
            synchronized (BannerService.class) {
                if (instance == null) {
                    instance = new BannerService(context);
                }
            }
        }
        return instance;
    }

    /**
     * 广告轮播获取
     */
    public final void loadBanners(final BannerCallback bannerCallback) {
        if (client == null) {
            initClient();
        }

        client.getBanners("/sxhzs/banner/get")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        JsonObject jsonNode = (JsonObject) o;
                        String status = jsonNode.get("ret").getAsString();
                        String msg = jsonNode.get("msg").getAsString();

                        // Only a ret that equals "0" exactly counts as success, so "00" or "1" go
                        // to onError with the server's msg.
                        if (!TextUtils.isEmpty(status) && status.equals("0")) {
                            JsonObject result = jsonNode.getAsJsonObject("result");
                            JsonArray jsonArray = result.getAsJsonArray("dataList");
                            Gson parser = new Gson();
                            List<String> listCover = new ArrayList<>();
                            List<String> listTitle = new ArrayList<>();
                            List<BannerInfo> list = new ArrayList<>();

                            // All three lists are filled in one loop, so index i in each list
                            // refers to the same banner. An empty dataList still reaches
                            // onSuccess, with three empty lists.
                            for (int i = 0; i < jsonArray.size(); i++) {
                                BannerInfo details = parser.fromJson(jsonArray.get(i), BannerInfo.class);
                                list.add(details);
                                listTitle.add(details.getTitle());
                                listCover.add(details.getCover());
                            }
                            if (bannerCallback != null) {
                                bannerCallback.onSuccess(list, listCover, listTitle);
                            }
                        } else {
                            if (bannerCallback != null) {
                                bannerCallback.onError(msg);
                            }
                        }
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        String error;
                        error = Log.getStackTraceString((Throwable) o);
                        if (bannerCallback != null) {
                            // Every request error, not only a lack of network, is reported with
                            // this fixed text.
                            bannerCallback.onError("当前无网络 请检查网络连接");
                        }
                    }
                });

    }

    /**
     * This is public, so callers can rebuild the client. It uses the same arguments as the
     * constructor does.
     */
    public final void initClient() {
        client = ApiManager.getInstance().getLotteryApi(context, 6);
    }
}
