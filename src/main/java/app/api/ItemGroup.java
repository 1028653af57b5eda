package app.api;

import java.util.List;

/**
 * A titled group of ItemData entries that stores the list it is given, not a copy.
 */
public final class ItemGroup {
    public String title;
    public List<ItemData> items;

    public ItemGroup() { }

    public ItemGroup(String title, List<ItemData> items) {
        this.title = title;
        this.items = items;
    }
}
