/*
 * Drives the user-detail screen: it posts a free-trial request, reloads the user detail through
 * the shared UserDetailManager, and opens ActionGoldActivity. The constructor hands itself to the
 * view, then builds or reuses the one ActivityApi kept on the ApiManager singleton, and takes the
 * UserStore singleton for the token. The free-trial request runs on the IO scheduler and reports
 * back on the main thread. Each success and error path of both requests calls
 * view.showAddShortcutDialog().
 */
package app.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import io.virtualapp.home.ActionGoldActivity;
import io.virtualapp.home.net.bean.UserDetail;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import com.google.gson.JsonElement;

public final class FreeTrialPresenter implements UserDetailContract.Presenter {
    UserDetailContract.View2 view;

    ActivityApi apiService;
    private UserStore userManager;

    public FreeTrialPresenter(UserDetailContract.View2 view) {
        this.view = view;
        this.view.deliver(this);
        ApiManager apiManager = ApiManager.getInstance();
        Context context = view.getContext().getApplicationContext();
        // The API is created only the first time and then stays on the ApiManager singleton, so
        // later presenters reuse the same instance.
        if (apiManager.activityApi == null) {
            apiManager.activityApi = ApiClient.getInstance(context.getApplicationContext(), 10).retrofit.create(ActivityApi.class);
        }
        this.apiService = apiManager.activityApi;
        userManager = UserStore.getInstance(view.getContext().getApplicationContext());
    }

    @Override
    public String getToken() {
        return userManager.getToken();
    }

    @Override
    public void run() {
    }

    @Override
    public void activateFreeTrial(String token) {
        // view.getLoadingDialog() is called before the request is sent, and
        // view.showAddShortcutDialog() follows on both outcomes.
        view.getLoadingDialog();
        // Both consumers run on the main thread, which lets them touch the view and show toasts.
        apiService.postToken("/sxhzs/user/freeTrial", token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                               private void onResult(@NonNull JsonElement json) throws Exception {
                                   // This runs before the body is parsed, so it happens even when
                                   // ret or msg is missing. An exception from the parsing below is
                                   // passed by RxJava to the failure consumer.
                                   view.showAddShortcutDialog();
                                   String s = json.getAsJsonObject().get("ret").getAsString();
                                   String msg = json.getAsJsonObject().get("msg").getAsString();
                                   // Success only when ret is the string "0". For example, ret "1"
                                   // toasts the server's msg and skips view.getAccountManager().
                                   if (!TextUtils.isEmpty(s) && s.equals("0")) {
                                       view.getAccountManager();
                                   } else {
                                       Toast.makeText(view.getContext().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                                   }
                               }

                               @Override
                               public void accept(@NonNull Object o) throws Exception {
                                   // The raw Consumer receives Object, and the cast assumes a
                                   // JsonElement. A ClassCastException would also reach the
                                   // failure consumer.
                                   onResult((JsonElement) o);
                               }
                           },
                        new Consumer() {
                            private void onFailure(@NonNull Throwable t) throws Exception {
                                // Logs the full stack trace, then shows a fixed network-error
                                // toast.
                                Log.e("FreeTrialPresenter", Log.getStackTraceString(t));
                                Toast.makeText(view.getContext().getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                                view.showAddShortcutDialog();
                            }

                            @Override
                            public void accept(@NonNull Object o) throws Exception {
                                onFailure((Throwable) o);
                            }
                        });

    }

    @Override
    public void openActionGold() {
        ActionGoldActivity.start(view.getContext());
    }

    @Override
    public void loadUserDetail() {
        // The stored token is passed on as is, even when it is empty.
        String token = userManager.getToken();
        view.getLoadingDialog();
        // Clears the shared detailLoaded flag first. UserCenterPresenter.onRefresh reads the same
        // flag to decide whether it may reuse cached JSON.
        UserDetailManager.getInstance(view.getContext()).detailLoaded = false;
        UserDetailManager.getInstance(view.getContext()).loadUserDetail(token, new UserDetailCallback() {
            @Override
            public void onSuccess(UserDetail detail) {
                view.showUserDetail(detail);
                view.showAddShortcutDialog();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(view.getContext(), error, Toast.LENGTH_SHORT).show();
                view.showAddShortcutDialog();
            }
        });
    }
}
