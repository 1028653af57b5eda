package app.api;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import io.virtualapp.R;

import java.util.List;

/**
 * A grid of check boxes (item_checkable_grid), one per item; the subclass binds each cell. A
 * recycled cell comes to bindView unchecked and without the listener of its last item.
 */
public abstract class CheckableGridAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final List<T> items;

    public CheckableGridAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    abstract void bindView(View convertView, Object item, int position);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_checkable_grid, parent, false);
        }
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.expand_child_checkbox);
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(false);
        bindView(convertView, items.get(position), position);
        return convertView;
    }
}
