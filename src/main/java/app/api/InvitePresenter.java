/*
 * Backs a user-info and invite screen. It loads the user detail through UserDetailManager, submits
 * an invite code through a RecommendApi taken from ApiManager, shares the user's code through the
 * system chooser and opens the invite-rules web page. run only hands control to the view's
 * loadUserInfo. Both network methods bracket their work with showLoading and dismissLoading, and
 * the invite request runs on the io scheduler and reports on the main thread.
 */
package app.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import io.virtualapp.R;
import io.virtualapp.home.WebActivity;
import io.virtualapp.home.net.bean.UserDetail;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import com.google.gson.JsonObject;

public class InvitePresenter implements UserInfoContract.Presenter {
    private static final String TAG = InvitePresenter.class.getSimpleName();
    UserInfoContract.View2 view;
    RecommendApi inviteService;
    private UserStore userCache;

    public InvitePresenter(UserInfoContract.View2 view) {
        this.view = view;
        this.view.deliver(this);
        ApiManager apiManager = ApiManager.getInstance();
        Context applicationContext = view.getContext().getApplicationContext();
        // the service is created once and kept on the manager
        if (apiManager.recommendApi == null) {
            apiManager.recommendApi = ApiClient.getInstance(applicationContext.getApplicationContext(), 9).retrofit.a(RecommendApi.class);
        }
        this.inviteService = apiManager.recommendApi;
        this.userCache = UserStore.getInstance(view.getContext().getApplicationContext());

    }

    /**
     * Wraps a plain-text SEND intent in a chooser with the given title; NEW_TASK is added so the
     * start also works from a non-Activity context. Returns false only when no activity can handle
     * the chooser.
     */
    private static boolean shareText(Context context, String title, String text) {
        boolean success = true;
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", text);
            Intent choose = Intent.createChooser(intent, title);
            choose.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(choose);
        } catch (ActivityNotFoundException e) {
            success = false;
        }
        return success;
    }

    @Override
    public void run() {
        // Starting the presenter only asks the view to load user info; no request is made here.
        view.loadUserInfo();
    }

    @Override
    public void getUserInfo(String userId) {
        view.showLoading();
        // The manager comes from getInstance, so clearing detailLoaded here changes shared state
        // seen by any other caller before the new load starts.
        UserDetailManager.getInstance(this.view.getContext()).detailLoaded = false;
        UserDetailManager.getInstance(this.view.getContext()).loadUserDetail(userId,
                new UserDetailCallback() {
                    @Override
                    public void onSuccess(UserDetail detail) {
                        // Both outcomes end with dismissLoading, which pairs with
                        // showLoading at the start.
                        view.showUserDetail(detail);
                        view.dismissLoading();
                    }

                    @Override
                    public void onError(String msg) {
                        Toast.makeText(view.getContext(), msg, Toast.LENGTH_SHORT).show();
                        // No detail (not logged in): the view shows its login button.
                        view.showUserDetail(null);
                        view.dismissLoading();
                    }
                });
    }

    @Override
    public void setInviteCode(String token, String fetchCode) {
        String result = "token:"+token+" inviteCode:"+fetchCode;
        view.showLoading();
        final String path = "/sxhzs/user/setInviteCode";
        // The io scheduler does the network work and mainThread delivers the answer, so the view
        // calls and toasts happen on the UI thread.
        inviteService.setInviteCode(path, token, fetchCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        // Loading is dismissed before any field is read; in RxJava a throw inside
                        // this consumer, such as a missing ret, goes to the error consumer, which
                        // shows the network toast.
                        JsonObject jsonNode = (JsonObject) o;
                        view.dismissLoading();
                        String ret = jsonNode.get("ret").getAsString();
                        String msg = jsonNode.get("msg").getAsString();
                        // A ret of "0" calls showInviteSuccess on the view; any other ret shows
                        // the server's msg as a toast.
                        if (!TextUtils.isEmpty(ret) && ret.equals("0")) {
                            JsonObject result = jsonNode.getAsJsonObject("result");
                            boolean isGetBenefit = result.get("isGetBenefit").getAsBoolean();
                            view.showInviteSuccess();

                        } else {
                            Toast.makeText(view.getContext().getApplicationContext(),
                                msg, Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        // Any failure shows the same network toast and still calls
                        // dismissLoading.
                        String stackTraceString = Log.getStackTraceString((Throwable) o);
                        Toast.makeText(view.getContext().getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        view.dismissLoading();

                    }
                });
    }

    @Override
    public String getToken() {
        return userCache.getToken();
    }

    @Override
    public void shareInviteCode(String fetchCode) {
        // The share text is the share_text resource formatted with two arguments, the fetch code
        // and a download link, then offered through the chooser.
        String format = String.format(view.getContext().getResources().getString(R.string.share_text), fetchCode, "http://download.example/share.html");
        shareText(view.getContext(),"分享给朋友", format);
    }

    @Override
    public void openInviteRules() {
        // The rules URL is base URL number 7 from BaseUrlProvider plus the activity page path,
        // opened in WebActivity with a fixed title.
        int baseUrl = 7;
        String url = BaseUrlProvider.getBaseUrl(baseUrl)+"/sxhzs/activity/page/1";
        WebActivity.openUrlWithTitle(view.getContext(),url,"邀请推广细则");
    }
}
