package io.virtualapp.home.net.bean;

/**
 * One entry of /sxhzs/recommendApp/list: an app the picker lists first, under "推荐应用", when it is
 * installed on the device.
 */
public class RecommendApp {
    private String packageName;
    private String name;

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }
}
