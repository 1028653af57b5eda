package app.api;

import android.content.Context;
import android.util.Log;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import com.google.gson.JsonObject;

/**
 * 分类接口实现
 */
public final class CategoryApiImpl implements CategoryApi {
    /**
     * Each request goes through VipManager with the URL from ApiUrlConfig. The request runs on the
     * IO scheduler and both callbacks run on the Android main thread.
     */
    Context context;
    public CategoryApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public Disposable fetchCategoryItems(String categoryId, int page, final ApiCallback callback) {
        // categoryId and page are forwarded in that order after the URL. Success passes the
        // response unchanged to onSuccess.
        return VipManager.getInstance(context, 22)
                .createVipOrder(ApiUrlConfig.getInstance().categoryItemsUrl, categoryId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(@NonNull JsonObject response) throws Exception {
                        callback.onSuccess(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Log.e("CategoryApiImpl", Log.getStackTraceString(throwable));
                        callback.onFailure();
                    }
                });
    }

    @Override
    public Disposable fetchCategories(final ApiCallback callback) {
        // Only the URL is sent. Failure calls onFailure with no argument, so the throwable does
        // not reach the caller.
        return VipManager.getInstance(context, 21)
                .queryVip(ApiUrlConfig.getInstance().categoriesUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(@NonNull JsonObject response) throws Exception {
                        callback.onSuccess(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Log.e("CategoryApiImpl", Log.getStackTraceString(throwable));
                        callback.onFailure();
                    }
                });
    }
}
