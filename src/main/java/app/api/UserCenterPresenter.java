/*
 * Presenter for the user center. It shows the user detail, routes a loaded check status to
 * binding, login or profile editing, and opens the voice-change screens. User detail comes from
 * the cached JSON in UserStore when UserDetailManager.detailLoaded is set, and otherwise from a
 * fresh load. Each load's Disposable is kept in disposables, and pending callbacks can reach the
 * view until onSaveInfo disposes them.
 */
package app.api;

import android.text.TextUtils;
import android.widget.Toast;

import io.virtualapp.home.BindActivity;
import io.virtualapp.home.LoginActivity;
import io.virtualapp.home.UserEditActivity;
import io.virtualapp.home.VoiceChangeActivity;
import io.virtualapp.home.VoiceChangeSettingActivity;
import io.virtualapp.home.net.bean.CheckStatusInfo;
import io.virtualapp.home.net.bean.UserDetail;

import java.util.ArrayList;
import java.util.List;

import jonathanfinerty.once.Once;
import io.reactivex.disposables.Disposable;
import com.google.gson.Gson;

public final class UserCenterPresenter implements UserInfoContract2.UserInfoPresenter {
    UserInfoContract2.UserInfoView view;
    /**
     * Collects the Disposable of every load that onRefresh and onEditNickname start. Entries are
     * never removed, so the list grows by one for each network load.
     */
    List<Disposable> disposables = new ArrayList<>();
    private UserStore userManager;

    public UserCenterPresenter(UserInfoContract2.UserInfoView view) {
        this.view = view;
        this.view.deliver(this);
        userManager = UserStore.getInstance(view.getContext().getApplicationContext());
    }

    @Override
    public void run() {
        // run delegates straight back to the view's refresh.
        view.refresh();
    }

    @Override
    public void onCheckStatusLoaded(CheckStatusInfo info) {
        // Three cases. Bind status 0 with no token opens binding, and status 1 with no token opens
        // login. Every other case opens the edit screen, including any status once a token exists.
        // For example, status 2 with an empty token opens the edit screen.
        if (info.getBindStatus() == 0 && TextUtils.isEmpty(userManager.getToken())) {
            BindActivity.start(view.getActivity2());
        }else if(info.getBindStatus()==1&&TextUtils.isEmpty(userManager.getToken())){
            LoginActivity.startWithFlag(view.getActivity2(),"activity_flag_user_ico_login");
        } else {
            UserEditActivity.start(view.getActivity2(), view.getUserDetail());
        }
    }

    @Override
    public void onRefresh() {
        // view.showFirstLoading() comes before either branch, and each branch later calls
        // view.onLogoutSuccess() before showing its result.
        view.showFirstLoading();
        String userJson = UserStore.getInstance(view.getActivity2()).getUserDetailJson();
        // The cache is used only when the JSON is non-empty and detailLoaded is true. If either is
        // false, a network load follows.
        if (!TextUtils.isEmpty(userJson) && UserDetailManager.getInstance(view.getActivity2()).detailLoaded) {
            Gson parser = new Gson();
            UserDetail detail = parser.fromJson(userJson, UserDetail.class);
            view.onLogoutSuccess();
            view.showUserDetail(detail);
        } else {
            // Resets the shared flag before loading, the same step
            // FreeTrialPresenter.loadUserDetail takes.
            UserDetailManager.getInstance(view.getActivity2()).detailLoaded = false;
            Disposable disposable = UserDetailManager.getInstance(view.getContext()).loadUserDetail(userManager.getToken(), new UserDetailCallback() {
                @Override
                public void onSuccess(UserDetail info) {
                    view.onLogoutSuccess();
                    view.showUserDetail(info);
                }

                @Override
                public void onError(String message) {
                    // On error the stale detail stays on screen, and only the message is toasted.
                    view.onLogoutSuccess();
                    Toast.makeText(view.getContext().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
            // Stored so that onSaveInfo can cancel the load if it is still running.
            disposables.add(disposable);
        }
    }

    @Override
    public String getNickname() {
        // Returns the token held by UserStore.
        return userManager.getToken();
    }

    @Override
    public String getAvatarUrl() {
        // Returns the phone held by UserStore.
        return userManager.getPhone();
    }

    @Override
    public void onEditNickname() {
        String userStatusJson = UserStore.getInstance(view.getContext()).getUserStatus();
        // The cached status is used only when offline and present. Online, the status request is
        // always made instead.
        if (!NetworkUtils.isConnected(view.getContext()) && !TextUtils.isEmpty(userStatusJson)) {
            Gson parser = new Gson();
            CheckStatusInfo info = parser.fromJson(userStatusJson, CheckStatusInfo.class);
            // The cached status is shown directly, and no Disposable is added on this path.
            view.showCheckStatus(info);
        } else {
            Disposable disposable = UserStatusManager.getInstance(view.getContext()).checkStatus(new CheckStatusCallback() {
                @Override
                public void onSuccess(CheckStatusInfo info) {
                    view.showCheckStatus(info);
                }

                // A failed status check is ignored: there is no toast, and the view is left as it
                // was.
                @Override
                public void onError(String message) {

                }
            });
            // Tracked alongside the user-detail loads, so onSaveInfo cancels it too.
            disposables.add(disposable);
        }
    }

    @Override
    public void onEditAvatar() {
        // Reloads through the same cache-or-network path as onRefresh.
        onRefresh();
    }

    @Override
    public void onLogout() {
        // Does nothing when there is no token; with a token it opens the edit screen with the
        // view's current detail.
        if (!TextUtils.isEmpty(userManager.getToken())) {
            UserEditActivity.start(view.getActivity2(), view.getUserDetail());
        }

    }

    @Override
    public void onCheckStatus() {
        // Records the event with its numeric id before choosing the screen.
        EventTracker.track("1405", null, null, null);
        // Both the Once tag and VIP status must hold. For example, a VIP user whose tag has not
        // been marked still gets the setting screen.
        if(Once.beenDone("first entry voice modify")&&UserStore.getInstance(view.getActivity2()).isVip()){
            VoiceChangeActivity.start(view.getActivity2());
        } else {
            VoiceChangeSettingActivity.startWithFlags(view.getActivity2());
        }
    }


    @Override
    public void onSaveInfo() {
        // Disposes only entries that are still active. The list is not cleared, so later calls
        // walk the old entries again.
        if (disposables != null) {
            for (Disposable disposable : disposables) {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }

    }
}
