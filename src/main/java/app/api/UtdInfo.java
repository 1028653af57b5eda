/*
 * Copies utdid, tid and userId from the input map into a new map through StringUtil.getValue with
 * an empty-string fallback. It passes that map to CallbackHost for update and returns
 * EventSender's result.
 */
package app.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 收集用户设备信息
 */
public final class UtdInfo {
    /**
     * 使用入参中的"utdid"、"tid"和"userId"收集设备信息。
     *
     * @param ctx   . 应用上下文
     * @param param . 入参Map
     * @return 收集结果
     */
    public static synchronized String collectDeviceInfo(Context ctx, Map<String, String> param) {
        // A fresh map limits the update to these three keys, so no other entries of param are
        // passed on.
        Map<String, String> newParam = new HashMap<String, String>();
        newParam.put("utdid", StringUtil.getValue(param, "utdid", ""));
        newParam.put("tid", StringUtil.getValue(param, "tid", ""));
        newParam.put("userId", StringUtil.getValue(param, "userId", ""));
        CallbackHost.getInstance(ctx).update(newParam);
        return EventSender.send(ctx);
    }
}
