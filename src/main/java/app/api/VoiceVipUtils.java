package app.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import io.virtualapp.home.net.bean.UserDetail;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import com.google.gson.JsonElement;
import com.google.gson.Gson;

/**
 * Keeps the user's rights as the backend reports them in UserStore, where the screens check them:
 * the VIP flag ("isVip", from the user detail) and the remaining free-trial time in milliseconds
 * ("trail", from user/getTrial). Nothing here grants a right by itself: without a login, or
 * without an answer, the flags stay as the backend last set them or are cleared.
 */
public final class VoiceVipUtils {
    private static final String TAG = VoiceVipUtils.class.getSimpleName();
    private static final String KEY_VIP = "isVip";
    private static final String KEY_TRAIL = "trail";

    /**
     * Stores the VIP flag of a user detail the backend sent. A missing detail, or a VIP whose
     * expiry time has passed, counts as not VIP.
     */
    public static void updateVipStatus(Context context, UserStore userStore, UserDetail detail) {
        boolean vip = detail != null && detail.isVip();
        if (vip && detail.getVip() != null) {
            long expireTime = detail.getVip().getExpireTime();
            if (expireTime > 0 && expireTime < System.currentTimeMillis()) {
                vip = false;
            }
        }
        userStore.prefs.putBoolean(KEY_VIP, vip);
    }

    /**
     * Asks the backend again for the logged-in user's detail (user/detail) and stores it with its
     * VIP flag, then asks for the remaining trial time (user/getTrial). With nobody logged in both
     * rights are cleared. A refused or failed request keeps what the backend said last.
     */
    public void syncUser(Context context) {
        final Context appContext = context.getApplicationContext();
        final UserStore userStore = UserStore.getInstance(appContext);
        String token = userStore.getToken();
        if (TextUtils.isEmpty(token)) {
            updateVipStatus(appContext, userStore, null);
            userStore.prefs.putLong(KEY_TRAIL, 0L);
            return;
        }
        ApiManager.getInstance().getLotteryApi(appContext, 6).getUserDetail("/sxhzs/user/detail", token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        JsonElement json = (JsonElement) response;
                        String ret = json.getAsJsonObject().has("ret") ? json.getAsJsonObject().get("ret").getAsString() : null;
                        if (!"0".equals(ret)) {
                            Log.w(TAG, "user detail refused: " + (json.getAsJsonObject().has("msg") ? json.getAsJsonObject().get("msg").getAsString() : ret));
                            return;
                        }
                        JsonElement detailJson = json.getAsJsonObject().getAsJsonObject("result").getAsJsonObject("detail");
                        UserDetail detail = new Gson().fromJson(detailJson, UserDetail.class);
                        userStore.saveUserDetailJson(detailJson.toString());
                        updateVipStatus(appContext, userStore, detail);
                        userStore.setUserId(detail.getUserId());
                        syncTrial(appContext, userStore, detail.getUserId());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.w(TAG, "user detail not updated", throwable);
                    }
                });
    }

    private static void syncTrial(Context context, final UserStore userStore, String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        TrialApi.getInstance(context).requestTrial(userId, new TypedCallback<Long>() {
            @Override
            public void onSuccess(Long trial) {
                userStore.prefs.putLong(KEY_TRAIL, trial == null ? 0L : Math.max(0L, trial));
            }

            @Override
            public void onError(String error) {
                Log.w(TAG, "trial time not updated: " + error);
            }
        });
    }
}
