package app.api;

import io.virtualapp.home.net.bean.BannerInfo;

import java.util.List;

/**
 * Success passes the banner objects plus separate image URL and title lists; a banner's link is
 * in its BannerInfo.
 */
public interface BannerCallback {
    void onSuccess(List<BannerInfo> bannerList, List<String> imageUrls, List<String> titles);

    void onError(String error);
}
