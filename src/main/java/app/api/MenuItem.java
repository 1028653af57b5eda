package app.api;

import android.graphics.drawable.Drawable;

/**
 * Data for one menu entry: title, subtitle, tag, icon and the selected and hidden flags, plus a
 * package-private numeric id.
 */
public final class MenuItem {
    public String title;
    /**
     * Package-private, unlike the other fields, so only code in this package reads it directly.
     */
    int id;
    public String subtitle;
    public boolean selected;
    public String tag;
    public boolean hidden;
    public Drawable icon;

    public MenuItem() { }

    /**
     * Maps key to title, label to subtitle, s to hidden, b to selected and the drawable string to
     * tag; the icon is not set here and stays null.
     */
    private MenuItem(int i, String key, String label, boolean s, boolean b, String drawable) {
        this.id = i;
        this.title = key;
        this.subtitle = label;
        this.hidden = s;
        this.selected = b;
        this.tag = drawable;
    }

    private void setId(int id) {
        this.id = id;
    }

    private void setIcon(Drawable d) {
        this.icon = d;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void setSelected(boolean selected) {
        this.selected = selected;
    }

    private boolean isSelected() {
        return this.selected;
    }

    private int getId() {
        return this.id;
    }

    private void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    private void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    private String getTitle() {
        return this.title;
    }

    private void setTag(String tag) {
        this.tag = tag;
    }

    private String getSubtitle() {
        return this.subtitle;
    }

    private boolean isHidden() {
        return this.hidden;
    }

    private String getTag() {
        return this.tag;
    }

    private Drawable getIcon() {
        return this.icon;
    }
}
