/*
 * Changes a user's password through a lazily created process-wide instance built from the
 * application context. updatePassword posts the user number with the old and new password to the
 * update endpoint, running the request on the RxJava io scheduler and reporting on the Android
 * main thread. When 'ret' is "0", the callback receives the new password the caller supplied, not
 * a value from the response. Otherwise it receives the server's 'msg', and transport errors give a
 * fixed no-network message.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import io.virtualapp.home.net.bean.UserDetail;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import com.google.gson.JsonElement;

/**
 * 修改密码API管理器（单例模式）
 */
public class PasswordManager {
    private static final String TAG = PasswordManager.class.getSimpleName();
    /**
     * Volatile so double-checked locking in getInstance hands other threads a fully constructed
     * instance.
     */
    private static volatile PasswordManager instance;
    private Context context;
    private UserDetail userDetail;
    public ApiService api;

    private PasswordManager(Context context) {
        this.context = context.getApplicationContext();
        initApi();
    }

    /**
     * Only the first call's context is used; later calls return the existing instance.
     */
    public static PasswordManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PasswordManager.class) {
                if (instance == null) {
                    instance = new PasswordManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化API
     */
    public final void initApi() {
        api = ApiManager.getInstance().getLotteryApi(context, 6);
    }


    /**
     * 修改密码
     * @param number 用户标识
     * @param password 密码
     * @param newPassword 新密码
     * @param callback 回调
     */
    public final void updatePassword(String number, String password, final String newPassword, final PasswordCallback callback) {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("password ").append(password).append(" newPassword").append(newPassword);
        // The service is fetched again if it is null, since api is public and can be reassigned
        // from outside.
        if (api == null) {
            initApi();
        }
        api.updatePassword("/sxhzs/password/update", number, password, newPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object response) throws Exception {
                        JsonElement oldpw = (JsonElement) response;
                        // Both fields are read before branching, so a reply without 'msg' throws
                        // even on success and ends in the error consumer with the no-network
                        // message.
                        String ret = oldpw.getAsJsonObject().get("ret").getAsString();
                        String msg = oldpw.getAsJsonObject().get("msg").getAsString();
                        if (!TextUtils.isEmpty(ret) && ret.equals("0")) {
                            if (callback != null) {
                                callback.onSuccess(newPassword);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(msg);
                            }
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(@NonNull Object object) throws Exception {
                        String msg = Log.getStackTraceString((Throwable) object);
                        if (callback != null) {
                            callback.onError("当前无网络 请检查网络连接");
                        }
                    }
                });
    }
}
