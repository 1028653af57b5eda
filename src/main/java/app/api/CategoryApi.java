package app.api;

import io.reactivex.disposables.Disposable;

/**
 * 分类接口
 */
public interface CategoryApi<T> {
    /**
     * 获取分类列表
     */
    Disposable fetchCategories(ApiCallback<T> callback);

    /**
     * 获取分类条目列表
     */
    Disposable fetchCategoryItems(String categoryId, int page, ApiCallback<T> callback);
}
