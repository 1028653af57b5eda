/*
 * Loads the user's detail from the server and applies it locally through a lazily created
 * process-wide instance. loadUserDetail runs the request on the RxJava io scheduler, then works on
 * the Android main thread. There it saves the raw detail JSON in UserStore, parses a UserDetail,
 * updates VIP status, sets detailLoaded and calls back. It then records the user id, seeds that
 * user's preferences and starts CheckLoginService for VIP users. A non-"0" 'ret' forwards the
 * server's 'msg'.
 */
package app.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.soltara.yuyinshipinyulebox.services.CheckLoginService;

import io.virtualapp.home.net.bean.UserDetail;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import com.google.gson.JsonElement;
import com.google.gson.Gson;

/**
 * 用户信息详情管理器（单例模式）
 */
public class UserDetailManager {
    private static final String TAG = UserDetailManager.class.getSimpleName();
    private static volatile UserDetailManager instance;
    private Context context;
    /**
     * Becomes true after a successful load; resetLoaded is the only method here that clears it,
     * and needsReload returns its negation.
     */
    public boolean detailLoaded;
    private UserDetail userDetail;
    private ApiService api;

    private UserDetailManager(Context context) {
        this.context = context.getApplicationContext();
        initApi();
    }

    public static UserDetailManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UserDetailManager.class) {
                if (instance == null) {
                    instance = new UserDetailManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Static and independent of the instance; TextUtils.isEmpty treats missing (null) and empty
     * values alike, non-empty values are kept, and after the loop the "pb" flag is written as
     * "false" on every call, whatever it held.
     */
    public static void initPreferences(String userId) {
        // 未设置的配置项默认设为 "0"
        for (String key : KeyValueDbHelper.CONFIG_KEYS) {
            String val = PreferenceStore.getInstance().get(userId, key);
            if (TextUtils.isEmpty(val)) {
                PreferenceStore.getInstance().put(userId, key, "0");
            }
        }
        PreferenceStore.getInstance().putFlag(userId, "pb", "false");

    }

    /**
     * 初始化Api
     */
    private void initApi() {
        api = ApiManager.getInstance().getLotteryApi(context, 6);
    }

    /**
     * 重置数据刷新标志
     */
    private void resetLoaded() {
        this.detailLoaded = false;
    }

    /**
     * 判断数据是否需要重新加载
     * @return 返回数据加载标识
     */
    private boolean needsReload() {
        return !detailLoaded;
    }

    /**
     * 加载用户详细信息
     * @param number 用户标识
     * @param callback 回调
     */
    public final Disposable loadUserDetail(String number, final UserDetailCallback callback) {
        final UserStore userStore = UserStore.getInstance(context);
        // 网络加载会员信息
        if (api == null) {
            initApi();
        }
        // The returned Disposable lets the caller cancel; once disposed, neither consumer runs, so
        // the callback is not called.
        Disposable observable = api.getUserDetail("/sxhzs/user/detail", number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object response) throws Exception {
                        JsonElement resultJSONObj = (JsonElement) response;
                        String ret = resultJSONObj.getAsJsonObject().get("ret").getAsString();
                        String localMessage = resultJSONObj.getAsJsonObject().get("msg").getAsString();
                        if (!TextUtils.isEmpty(ret) && "0".equals(ret)) {
                            JsonElement localDetailJson = resultJSONObj.getAsJsonObject().getAsJsonObject("result").getAsJsonObject("detail");
                            // The raw detail JSON is saved before parsing, so it is stored even if
                            // the Gson conversion below fails.
                            UserStore.getInstance(context).saveUserDetailJson(localDetailJson.toString());
                            // 解析会员信息 并保存
                            // UserDetail类
                            Gson jsonBinder = new Gson();
                            userDetail = jsonBinder.fromJson(localDetailJson, UserDetail.class);

                            VoiceVipUtils.updateVipStatus(context, UserStore.getInstance(context), userDetail);

                            detailLoaded = true;
                            if (callback != null) {
                                // The callback runs before the user id is stored, preferences are
                                // seeded and the service starts, so code in onSuccess happens
                                // ahead of those steps.
                                callback.onSuccess(userDetail);
                            }
                            userStore.setUserId(userDetail.getUserId());
                            userDetail.getUserId();
                            UserDetailManager.initPreferences(userDetail.getUserId());
                            // Each successful load of a VIP user issues another startService call;
                            // Android delivers a further start command to an already running
                            // service rather than creating a second one.
                            if (userDetail.isVip()) {
                                //启动服务
                                Intent loginIntent = new Intent(context, CheckLoginService.class);
                                context.startService(loginIntent);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(localMessage);
                            }
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(@NonNull Object object) throws Exception {
                        // The throwable's stack trace is logged under TAG before the fixed
                        // no-network message is reported.
                        Log.e(TAG, Log.getStackTraceString((Throwable) object));
                        if (callback != null) {
                            callback.onError("当前无网络 请检查网络连接");
                        }
                    }
                });

        return observable;
    }
}
