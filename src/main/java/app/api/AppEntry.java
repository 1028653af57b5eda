package app.api;

import android.graphics.drawable.Drawable;

/**
 * A list entry for an app with icon, label, path and selection flags; it meets SelectableItem by
 * storing the label as a CharSequence and converting it on read.
 */
public final class AppEntry implements SelectableItem {
    public String key;
    public Drawable icon;
    public CharSequence label;
    public String path;
    public int count;
    public boolean checked;
    public boolean selected;
    public int position;
    public String[] options;
    public String summary;

    public AppEntry() { }

    /**
     * Entries built from a key, icon and label start checked.
     */
    public AppEntry(String s, Drawable drawable, CharSequence charSequence) {
        this.key = s;
        this.checked = true;
        this.icon = drawable;
        this.label = charSequence;
    }

    @Override
    public final String getLabel() {
        // String.valueOf turns a null label into the text "null" instead of throwing.
        return String.valueOf(this.label);
    }

    @Override
    public final void setLabel(String s) {
        this.label = s;
    }

    @Override
    public final void reset() { }
}
