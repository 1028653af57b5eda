// Part of the backend stand-in (see Backend): the apps the app offers for cloning and download,
// /sxhzs/recommendApp/list, /sxhzs/appInfo/get and the APK files at /sxhzs/apk/download, answered from the
// operator lists in Backend (empty unless a test fills them).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AppRoutes {

    private AppRoutes() {
    }

    /** One app the picker lists first (fields the app reads into RecommendApp). */
    public static class RecommendApp {
        public String packageName;
        public String name;

        public RecommendApp(String packageName, String name) {
            this.packageName = packageName;
            this.name = name;
        }
    }

    /** The details of an app offered for download (fields the app reads into AppDetail). */
    public static class AppInfo {
        public String packageName;
        public String name;
        public String title;
        public String description;
        /** The icon's URL. */
        public String cover;
        public List<String> pictureList = new ArrayList<>();
        /** Where the APK downloads from: downloadLink(backend, fileName) for one in apkFiles. */
        public String downloadLink;
    }

    /** The URL apk answers with the file registered in apkFiles under fileName (e.g. "demo.apk"). */
    public static String downloadLink(Backend backend, String fileName) {
        // The name goes last, after a '/', as the app names the saved file after the link's last segment.
        return backend.url() + "/sxhzs/apk/download?name=/" + fileName;
    }

    /** recommendApp/list: {dataList: [app, ...]} in the operator's order. */
    static Object recommendApps(Backend backend) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("dataList", new ArrayList<>(backend.recommendApps));
        return result;
    }

    /** appInfo/get (appId = package name): {data: details}. */
    static Object appInfo(Backend backend, Backend.Request request) throws Backend.Fail {
        String packageName = request.get("appId");
        for (AppInfo app : backend.appInfos) {
            if (app.packageName.equals(packageName)) {
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("data", app);
                return result;
            }
        }
        throw new Backend.Fail("应用不存在");
    }

    /** apk/download?name=/file: the file's bytes. */
    static Object apk(Backend backend, Backend.Request request) throws Backend.Fail {
        String name = request.get("name");
        byte[] file = name == null ? null : backend.apkFiles.get(name.substring(name.lastIndexOf('/') + 1));
        if (file == null) {
            throw new Backend.Fail("文件不存在");
        }
        return file;
    }
}
