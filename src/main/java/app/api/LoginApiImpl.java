package app.api;

import android.content.Context;
import android.util.Log;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import com.google.gson.JsonObject;

public final class LoginApiImpl implements LoginRequester {
    Context context;

    public LoginApiImpl(Context context) {
        this.context = context;
    }

    /**
     * @param phone    手机
     * @param pwd      密码
     * @param callback 回调
     * @return 请求观察者
     */
    @Override
    public Disposable login(String phone, String pwd, final ApiCallback callback) {
        // The request runs on the IO scheduler and both callbacks run on the Android main thread.
        // Failure calls onFailure with no argument, so the cause is not passed on.
        return FeedbackManager2.getInstance(context).submitFeedback(ApiUrlConfig.getInstance().feedbackUrl, phone, pwd)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(@NonNull JsonObject response) throws Exception {
                        callback.onSuccess(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Log.e("LoginApiImpl", Log.getStackTraceString(throwable));
                        callback.onFailure();
                    }
                });
    }
}
