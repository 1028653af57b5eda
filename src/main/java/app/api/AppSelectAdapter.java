package app.api;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.virtualapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the app picker: the device's apps with icon and name. In addType 2 (several apps) a tap
 * also ticks or unticks the row; in the other modes the row only reports the tap. Every tap goes
 * to itemClickListener, then to itemSelectedListener.
 */
public final class AppSelectAdapter extends SelectableAdapter<RecyclerView.ViewHolder> {
    private static final int TYPE_MULTI = 2;

    private final LayoutInflater inflater;
    private final int addType;
    private List<AppEntry> items = new ArrayList<>();
    private int spanCount = 1;
    public OnItemClickListener itemClickListener;
    public ItemSelectedListener itemSelectedListener;
    /**
     * The list's header: refresh shows the items last set.
     */
    public final Header headerView = new Header();

    public AppSelectAdapter(Activity activity, int addType) {
        this.inflater = LayoutInflater.from(activity);
        this.addType = addType;
    }

    /**
     * The rows to show; they appear on headerView.refresh().
     */
    public void setItems(List<AppEntry> items) {
        this.items = items == null ? new ArrayList<AppEntry>() : items;
    }

    /**
     * Rows per line when the list is laid out as a grid.
     */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(spanCount);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(inflater.inflate(R.layout.item_clone_app, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        bindEntry(holder, items.get(position));
    }

    /**
     * Shows the entry in a row made by onCreateViewHolder (also for the picker's other sections).
     */
    void bindEntry(RecyclerView.ViewHolder viewHolder, final AppEntry entry) {
        final AppViewHolder holder = (AppViewHolder) viewHolder;
        holder.iconView.setImageDrawable(entry.icon);
        holder.nameView.setText(entry.label);
        holder.groupView.setVisibility(View.GONE);
        if (addType == TYPE_MULTI) {
            holder.checkedView.setVisibility(View.VISIBLE);
            holder.checkedView.setImageResource(entry.selected ? R.drawable.ic_check : R.drawable.ic_no_check);
        } else {
            holder.checkedView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addType == TYPE_MULTI) {
                    entry.selected = !entry.selected;
                    holder.checkedView.setImageResource(entry.selected ? R.drawable.ic_check : R.drawable.ic_no_check);
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, entry);
                }
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(v, entry);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, AppEntry entry);
    }

    public final class Header {
        public void refresh() {
            notifyDataSetChanged();
        }
    }

    static final class AppViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView nameView;
        final ImageView checkedView;
        final TextView groupView;

        AppViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.item_app_icon);
            nameView = (TextView) view.findViewById(R.id.item_app_name);
            checkedView = (ImageView) view.findViewById(R.id.item_app_checked);
            groupView = (TextView) view.findViewById(R.id.groupName);
        }
    }
}
