/*
 * Loads the user's trade records one page at a time for a list screen. run asks the view for its
 * first page. loadTradeRecords fetches a page with the stored token, turns each dataList entry
 * into a DealInfo with Gson, and hands the list, the hasNext flag and the refresh flag to the
 * view. The request runs on the io scheduler and reports on the main thread.
 */
package app.api;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import io.virtualapp.home.net.bean.DealInfo;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.Gson;

public class TradeRecordPresenter implements TradeRecordContract.Presenter {
    private static final String TAG = TradeRecordPresenter.class.getSimpleName();
    InviteApi service;
    TradeRecordContract.View2 view;
    UserStore userCache;
    private Activity activity;

    public TradeRecordPresenter(TradeRecordContract.View2 view) {
        this.view = view;
        this.activity = view.getActivity2();
        this.view.deliver(this);
        this.userCache = UserStore.getInstance(this.activity);
        ApiManager apiManager = ApiManager.getInstance();
        service = apiManager.getSettingsApi(view.getContext().getApplicationContext());
    }

    @Override
    public void run() {
        this.view.loadFirstPage();
    }

    @Override
    public void loadTradeRecords(boolean refresh, int page) {
        // Only a refresh calls showProgress before the request; loading a later page skips
        // it.
        if (refresh) {
            this.view.showProgress();
        }
        final String path = "/sxhzs/user/listTradeRecord";
        // Each page request passes the stored token, the page number and a fixed 1 to
        // fetchInviteList on the listTradeRecord path.
        service.fetchInviteList(path, userCache.getToken(), page, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        JsonObject jsonNode = (JsonObject) o;
                        String ret = jsonNode.get("ret").getAsString();
                        String msg = jsonNode.get("msg").getAsString();
                        // Only a ret of 0 counts as success; any other ret toasts the server msg
                        // and shows no records. A missing ret or msg throws here, and RxJava hands
                        // that to the error consumer.
                        if (!TextUtils.isEmpty(ret) && ret.equals("0")) {
                            JsonObject result = jsonNode.getAsJsonObject("result");
                            boolean hasNext = result.get("hasNext").getAsBoolean();
                            JsonArray jsonArray = result.getAsJsonArray("dataList");
                            List<DealInfo> deals = new ArrayList<>();

                            Gson jp = new Gson();
                            // An empty dataList yields an empty list that still reaches the view,
                            // e.g. page 3 with no rows arrives as an empty list with hasNext
                            // false.
                            for (int i = 0; i < jsonArray.size(); i++) {
                                DealInfo info = jp.fromJson(jsonArray.get(i), DealInfo.class);
                                deals.add(info);
                            }
                            // The view receives this call's refresh flag unchanged, alongside the
                            // page's records.
                            TradeRecordPresenter.this.view.showTradeRecords(deals, hasNext, refresh);
                        } else {
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        }
                        // hideProgress runs for both server answers and also in the network-error
                        // handler, so every load ends with this call.
                        TradeRecordPresenter.this.view.hideProgress();


                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        Toast.makeText(TradeRecordPresenter.this.view.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        TradeRecordPresenter.this.view.hideProgress();
                    }
                });
    }

    @Override
    public String getToken() {
        return userCache.getToken();
    }
}
