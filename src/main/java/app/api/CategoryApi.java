package app.api;

/**
 * 分类接口
 */
public interface CategoryApi<T> {
    /**
     * 获取分类列表
     */
    ApiObservable fetchCategories(ApiCallback<T> callback);

    /**
     * 获取分类条目列表
     */
    ApiObservable fetchCategoryItems(String categoryId, int page, ApiCallback<T> callback);
}
