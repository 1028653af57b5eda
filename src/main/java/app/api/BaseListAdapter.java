/*
 * List-backed adapter for ListView and Spinner widgets. It keeps items in its own ArrayList and
 * leaves view creation and binding to subclasses. getView and getDropDownView follow one path:
 * they call createView only when no recycled view is supplied, then always call bindView with the
 * item at that position. Positions double as item ids. Nothing here calls notifyDataSetChanged, so
 * callers must notify the adapter after changing items.
 */
package app.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter implements SpinnerAdapter {
    /**
     * The list reference is final, so subclasses change the list in place rather than replacing
     * it. Duplicates are allowed.
     */
    protected final List<T> items = new ArrayList<>();
    private LayoutInflater inflater;
    protected Context context;

    public BaseListAdapter(Context context) {
        this.context = context;
        // The inflater is created once from the constructor context and used by both inflate
        // helpers.
        inflater = LayoutInflater.from(context);
    }

    private Context getContext() {
        return context;
    }

    private T getItemForId(long id) {
        // This works only because getItemId returns the position, so an id converts straight back
        // to an index.
        return getItem((int) id);
    }

    private boolean addItem(T item) {
        if (item != null) {
            items.add(item);
        }
        return true;
    }

    private T removeItem(int index) {
        return items.remove(index);
    }

    private List<T> getItems() {
        return items;
    }

    private void addAllItems(Collection<T> toAdd) {
        if (toAdd != null) {
            items.addAll(toAdd);
        }
    }

    private boolean addNonNullItem(T item) {
        if (item != null) {
            items.add(item);
        }
        return true;
    }

    private int indexOfItem(T item) {
        return items.indexOf(item);
    }

    private <VW extends View> VW inflateAttached(int resource, ViewGroup root) {
        // With a non-null root, the inflated view is attached, and the returned view is root
        // itself rather than the new child.
        return ((VW) inflater.inflate(resource, root));
    }

    private void clearItems() {
        items.clear();
    }

    private boolean containsItem(T item) {
        return item != null && items.contains(item);
    }

    protected final <VW extends View> VW inflateItemView(int resource, ViewGroup root) {
        // attachToRoot is false, so root only supplies layout params and the new view itself is
        // returned for the list to add later.
        return ((VW) inflater.inflate(resource, root, false));
    }


    public final T getItemAt(int index) {
        return items.get(index);
    }

    protected abstract void bindView(View convertView, T t);

    public final void replaceItems(Collection<T> toAdd) {
        // Clearing comes first, so replaceItems(null) on three items leaves getCount at 0.
        items.clear();
        if (toAdd != null) {
            items.addAll(toAdd);
        }
    }

    protected abstract View createView(int position, ViewGroup parent);

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(position, parent);
        }
        // A recycled convertView is bound again, so bindView must overwrite every field it sets.
        bindView(convertView, getItem(position));
        return convertView;
    }

    @Override
    public final T getItem(int position) {
        // Out-of-range positions return null instead of throwing. With three items, position 3
        // gives null, so bindView may receive null. getItemAt throws in the same case.
        return position >= 0 && position < getCount() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when an earlier item is removed.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(position, parent);
        }
        bindView(convertView, getItem(position));
        return convertView;
    }

    /**
     * Holds a row view and its context so subclasses can look up child views from it.
     */
    public static class ItemHolder {
        protected View itemView;
        protected Context context;

        public ItemHolder(View itemView) {
            this.itemView = itemView;
            context = itemView.getContext();
        }

        @SuppressWarnings("unchecked")
        protected final <T extends View> T findView(int resId) {
            // Unchecked cast to the caller's expected type; a wrong type fails with
            // ClassCastException where the result is assigned.
            return (T) itemView.findViewById(resId);
        }
    }
}
