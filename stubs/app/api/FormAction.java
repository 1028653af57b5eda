// Stand-in for the Alipay SDK's internal form action (FormAction), for H5PayController: no pay form
// reaches the app, so parse finds no action.
package app.api;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class FormAction {
    public ActionType type;
    public String[] params;

    public static List<FormAction> parse(JSONObject onload) {
        return new ArrayList<>();
    }
}
