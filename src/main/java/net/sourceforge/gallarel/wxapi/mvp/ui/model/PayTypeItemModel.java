package net.sourceforge.gallarel.wxapi.mvp.ui.model;

/**
 * One payment channel row of the pay page: its name, the note under it, its icon and whether it
 * is the chosen one.
 */
public class PayTypeItemModel {
    private String name;
    private String desc;
    private int iconId;
    private boolean isSelected;

    public PayTypeItemModel(String name, String desc, int iconId, boolean isSelected) {
        this.name = name;
        this.desc = desc;
        this.iconId = iconId;
        this.isSelected = isSelected;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getIconId() {
        return iconId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
