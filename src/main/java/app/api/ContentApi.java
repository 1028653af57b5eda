package app.api;

/**
 * Unlike the other request interfaces, none of these methods takes a callback.
 */
public interface ContentApi<T> {
    ApiObservable fetchBanners();

    ApiObservable fetchHotList();

    ApiObservable fetchNewList();

    ApiObservable fetchTopList();

    ApiObservable fetchFeatured();

    ApiObservable fetchRecommended();

    ApiObservable fetchCollections();

    ApiObservable fetchTags();

    ApiObservable fetchNotices();
}
