package io.virtualapp.home.net.bean;

/**
 * One entry of the activity centre (/sxhzs/user/activityList). type "1" is the praise task and "2"
 * the invitation; userStatus is the user's progress in the praise task: "-1" not taken part, "0"
 * under review, "1" passed, "2" failed.
 */
public class ActionGoldInfo {
    private String type;
    private String title;
    private String desc;
    private String reward;
    private String icon;
    private String userStatus;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getReward() {
        return reward;
    }

    public String getIcon() {
        return icon;
    }

    public String getUserStatus() {
        return userStatus;
    }
}
