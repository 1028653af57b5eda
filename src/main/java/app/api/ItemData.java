package app.api;

import android.graphics.drawable.Drawable;

public final class ItemData {
    public int position;
    public String packageName;
    public CharSequence label;
    public Drawable icon;
    public String path;
    public int userId;
    /**
     * The name of the app the process belongs to, as the task manager groups and shows it.
     */
    public String appName;
}
