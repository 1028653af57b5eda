package net.sourceforge.gallarel.bean;

/**
 * One user review on the pay page: its text and the avatar drawable shown beside it.
 */
public class OpinionBean {
    private String text;
    private int drawableId;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
