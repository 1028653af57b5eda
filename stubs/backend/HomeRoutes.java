// Part of the backend stand-in (see Backend): the home screen's content, /sxhzs/banner/get and
// /sxhzs/recommendDownloadApp/list, answered from the operator lists in Backend (empty unless a test fills them).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HomeRoutes {

    private HomeRoutes() {
    }

    /** One banner, in the fields the app reads into BannerInfo. */
    public static class Banner {
        public int id;
        public String title;
        /** The image's URL. */
        public String cover;
        /** A web page the banner opens, or null. */
        public String link;
        public int type;
        public int action;
        /** A QQ group the banner offers to join (number, and the key QQ joins by), or null. */
        public String qqgroup;
        public String qqgroupkey;
        /** What the banner opens when it has no link, or null. */
        public Action actionValue;
    }

    /** What a banner opens: a web page (link) or the details of an app (packageName). */
    public static class Action {
        public int type;
        public String title;
        public String link;
        public String packageName;
    }

    /** One app recommended for download, in the fields the app reads into RecommAppInfo. */
    public static class RecommendedApp {
        public String packageName;
        public String name;
        /** The icon's URL. */
        public String cover;
    }

    /** banner/get: {dataList: [banner, ...]} in the operator's order. */
    static Object banners(Backend backend) {
        return dataList(backend.banners);
    }

    /** recommendDownloadApp/list: {dataList: [app, ...]} in the operator's order. */
    static Object recommendDownloadApps(Backend backend) {
        return dataList(backend.recommendDownloadApps);
    }

    private static Map<String, Object> dataList(Iterable<?> items) {
        ArrayList<Object> list = new ArrayList<>();
        for (Object item : items) {
            list.add(item);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("dataList", list);
        return result;
    }
}
