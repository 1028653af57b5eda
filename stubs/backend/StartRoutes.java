// Part of the backend stand-in (see Backend): what the splash screen fetches at start, /sxhzs/blacklistApp/list,
// answered from the operator list in Backend (empty unless a test fills it).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StartRoutes {

    private StartRoutes() {
    }

    /** blacklistApp/list: {dataList: [{packageName}, ...]} in the operator's order. */
    static Object blacklist(Backend backend) {
        List<Object> list = new ArrayList<>();
        for (String packageName : backend.blacklistApps) {
            Map<String, Object> app = new LinkedHashMap<>();
            app.put("packageName", packageName);
            list.add(app);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("dataList", list);
        return result;
    }
}
