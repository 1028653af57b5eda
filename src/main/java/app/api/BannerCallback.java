package app.api;

import io.virtualapp.home.net.bean.BannerInfo;

import java.util.List;

/**
 * Success passes the banner objects plus separate image and link URL lists.
 */
public interface BannerCallback {
    void onSuccess(List<BannerInfo> bannerList, List<String> imageUrls, List<String> linkUrls);

    void onError(String error);
}
