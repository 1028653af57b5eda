package app.api;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of the app picker's indexable list (IndexableLayout): its rows, one per item, and
 * the letter the section is indexed under (null for none). Subclasses make and fill the rows.
 */
public abstract class GroupedAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final String index;
    protected final List<T> items;

    protected GroupedAdapter(String index, List<T> items) {
        this.index = index;
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(RecyclerView.ViewHolder holder, Object item);

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder(holder, items.get(position));
    }
}
