/*
 * Holds a display text, a text-color string and a background picture id string, given either
 * through the three-argument constructor or set one by one after the empty constructor.
 */
package io.virtualapp.home.net.bean;

public class VipFeaturesInfo {

    /**
     * Field is named mText, but its accessors are getText and setText.
     */
    private String mText;
    /**
     * Stored as a raw string; no color parsing or validation happens here.
     */
    private String textColorStr;
    private String bgPicId;

    public VipFeaturesInfo() {
    }

    public VipFeaturesInfo(String mText, String textColorStr, String bgPicId) {
        this.mText = mText;
        this.textColorStr = textColorStr;
        this.bgPicId = bgPicId;
    }

    public String getBgPicId() {
        return bgPicId;
    }

    public String getText() {
        return mText;
    }

    public String getTextColorStr() {
        return textColorStr;
    }

    public void setBgPicId(String bgPicId) {
        this.bgPicId = bgPicId;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public void setTextColorStr(String textColorStr) {
        this.textColorStr = textColorStr;
    }
}
