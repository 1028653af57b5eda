package app.api;

import io.reactivex.disposables.Disposable;

/**
 * Unlike the other request interfaces, none of these methods takes a callback.
 */
public interface ContentApi<T> {
    Disposable fetchBanners();

    Disposable fetchHotList();

    Disposable fetchNewList();

    Disposable fetchTopList();

    Disposable fetchFeatured();

    Disposable fetchRecommended();

    Disposable fetchCollections();

    Disposable fetchTags();

    Disposable fetchNotices();
}
