/*
 * Fetches the activity list from the server and feeds it to the view. The constructor passes
 * itself to the view through deliver and takes the user store and the login API. fetchActions
 * shows loading and requests the list with the session token on an IO thread. Back on the main
 * thread it parses dataList into ActionGoldInfo objects for showActions, or toasts the server
 * message. The reply handler and the error handler both end with dismissLoading. run() only asks
 * the view to loadActions.
 */
package app.api;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import io.virtualapp.home.PraiseActivity;
import io.virtualapp.home.net.bean.ActionGoldInfo;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import com.google.gson.JsonElement;
import com.google.gson.JsonArray;
import com.google.gson.Gson;

public class ActionGoldPresenter implements ActionGoldContract.Presenter {
    private static final String TAG = ActionGoldPresenter.class.getSimpleName();

    ActionGoldContract.View2 view;
    UserStore session;
    UserApi httpClient;
    private Activity activity;


    public ActionGoldPresenter(ActionGoldContract.View2 view) {
        this.view = view;
        // The activity comes from the view. It is later used for the praise screen and for failure
        // toasts.
        this.activity = view.getActivity2();
        this.view.deliver(this);
        session = UserStore.getInstance(activity);
        httpClient = ApiManager.getInstance().getLoginApi(view.getContext().getApplicationContext());

    }

    @Override
    public final void run() {
        view.loadActions();
    }


    @Override
    public final void openPraise() {
        PraiseActivity.start(activity);
    }


    @Override
    public final void onStop() {
    }

    @Override
    public final void fetchActions() {
        view.showLoading();
        // The session token goes with the path. subscribeOn moves the request to the IO scheduler,
        // and observeOn returns the reply to the main thread, where the Toast and view calls must
        // run.
        httpClient.fetchUserInfo("/sxhzs/user/activityList", session.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {

                    @Override
                    public final void accept(@NonNull final Object info) throws Exception {
                        JsonElement node = (JsonElement) info;
                        // The reply must be an object with string fields ret and msg. Gson's get
                        // returns null for a missing field, so getAsString would then throw.
                        String ret = node.getAsJsonObject().get("ret").getAsString();
                        String msg = node.getAsJsonObject().get("msg").getAsString();

                        // Only ret equal to "0" counts as success. For example, ret "1" skips
                        // parsing and shows msg as a toast.
                        if (!TextUtils.isEmpty(ret) && ret.equals("0")) {
                            JsonElement jsonObject = node.getAsJsonObject().getAsJsonObject("result");
                            JsonArray array = jsonObject.getAsJsonObject().getAsJsonArray("dataList");

                            List<ActionGoldInfo> datalist = new ArrayList<ActionGoldInfo>();
                            Gson parser = new Gson();
                            // Each dataList element becomes one ActionGoldInfo, in order. An empty
                            // array still reaches showActions as an empty list.
                            for (int i = 0; i < array.size(); i++) {
                                ActionGoldInfo info2 = parser.fromJson(array.get(i), ActionGoldInfo.class);
                                datalist.add(info2);
                            }
                            view.showActions(datalist);
                        } else {
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        }
                        view.dismissLoading();
                    }

                }, new Consumer() {

                    @Override
                    public final void accept(@NonNull final Object network) throws Exception {
                        Toast.makeText(view.getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        view.dismissLoading();
                    }

                });

    }

    @Override
    public final String getUserId() {
        // The session token is returned as the user id.
        return session.getToken();
    }
}
