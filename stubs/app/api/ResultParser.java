// Stand-in for the Alipay SDK's internal result parser (ResultParser), for H5PayController: reads the
// result string PayResult.format builds (resultStatus={..};memo={..};result={..}) into the map PayResult takes.
package app.api;

import java.util.HashMap;
import java.util.Map;

public final class ResultParser {

    private ResultParser() {
    }

    public static Map<String, String> parse(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null) {
            return map;
        }
        for (String part : text.split(";")) {
            int open = part.indexOf("={");
            if (open > 0 && part.endsWith("}")) {
                map.put(part.substring(0, open), part.substring(open + 2, part.length() - 1));
            }
        }
        return map;
    }
}
