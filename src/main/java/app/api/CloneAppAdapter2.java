/*
 * Shows a list of AppEntry rows in a RecyclerView, each with an icon, a label, an optional group
 * header, a divider and, in selection mode 1, a check mark. Rows are grouped by their summary. Row
 * 0 titles the first group and records that summary in currentGroup. The first later row whose
 * summary differs gets a shared "more apps" header. Check marks come from the superclass's
 * selectedIndices, and each bound row gets a CloneAppClickListener carrying its entry and
 * position.
 */
package app.api;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.virtualapp.R;

import java.util.List;

public final class CloneAppAdapter2 extends SelectableAdapter {
    /**
     * Summary of row 0. It is written only when row 0 binds, and every later bind compares against
     * it to find where the first group ends.
     */
    private String currentGroup;
    private List<AppEntry> items;
    private LayoutInflater inflater;
    private SelectionCallback selectionCallback;
    private Context context;
    /**
     * A value of 1 turns on the check mark image; any other value leaves the checked view as it
     * was.
     */
    private int selectionMode;

    private CloneAppAdapter2(Context context, int selectionMode) {
        inflater = LayoutInflater.from(context);
        this.selectionMode = selectionMode;
        this.context = context;
    }

    private AppEntry getItem(int position) {
        return items.get(position);
    }

    /**
     * Replaces the list reference and redraws every row. getItemCount and the bind methods read
     * this list directly, so it must be set before the adapter is shown.
     */
    private void setItems(List<AppEntry> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private List<AppEntry> getAllItems() {
        return items;
    }

    private void setSelectionListener(SelectionCallback selectionCallback) {
        this.selectionCallback = selectionCallback;
    }

    /**
     * Binds a row in the same steps as onBindViewHolder, but takes the typed holder directly.
     */
    private void bindItem(CloneAppViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final AppEntry info = items.get(position);
        if (position == 0) {
            currentGroup = info.summary;
            holder.group.setText(info.summary);
            holder.group.setVisibility(View.VISIBLE);
        } else {
            // A "more apps" header marks where the first group ends
            if (items.get(position - 1).summary.equals(currentGroup) && !info.summary.equals(currentGroup)) {
                holder.group.setText("更多应用");
                holder.group.setVisibility(View.VISIBLE);
            } else {
                holder.group.setVisibility(View.GONE);
            }
        }
        if (position + 1 < items.size()) {
            if (!items.get(position + 1).summary.equals(info.summary)) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        holder.icon.setImageDrawable(info.icon);
        holder.name.setText(info.label);
        if (selectionMode == 1) {
            if (selectedIndices.contains(position)) {
                holder.checked.setImageResource(R.drawable.ic_check);
            } else {
                holder.checked.setImageResource(R.drawable.ic_no_check);
            }
        }
        holder.itemView.setOnClickListener(new CloneAppClickListener(this, info, position));
    }

    private String getGroupName(int position) {
        return items.get(position).summary;
    }

    private CloneAppViewHolder createViewHolder() {
        return new CloneAppViewHolder(inflater.inflate(R.layout.item_clone_app, null));
    }

    private static void clearSelection() {
    }

    @Override
    public boolean isSelectable() {
        // Delegates to the callback, so a listener must be set through setSelectionListener before
        // this is asked.
        return selectionCallback.isSelected();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        CloneAppViewHolder holder = (CloneAppViewHolder) holder1;
        super.onBindViewHolder(holder, position);
        final AppEntry info = items.get(position);
        // Row 0 always shows its own summary as its header. Example with summaries A,A,B,C: row 0
        // shows A, and row 2 shows the "more apps" header because row 1 is A and row 2 is B. Row 3
        // shows none, because row 2 is B, not A.
        if (position == 0) {
            currentGroup = info.summary;
            holder.group.setText(info.summary);
            holder.group.setVisibility(View.VISIBLE);
        } else {
            // A "more apps" header marks where the first group ends
            if (items.get(position - 1).summary.equals(currentGroup) && !info.summary.equals(currentGroup)) {
                holder.group.setText("更多应用");
                holder.group.setVisibility(View.VISIBLE);
            } else {
                holder.group.setVisibility(View.GONE);
            }
        }
        // The divider shows only when the next row has the same summary, and it is hidden on
        // the last row. For summaries A,A,B,B: row 1 hides it (next is B) and row 2
        // shows it.
        if (position + 1 < items.size()) {
            if (!items.get(position + 1).summary.equals(info.summary)) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        holder.icon.setImageDrawable(info.icon);
        holder.name.setText(info.label);
        // Check marks follow positions held in selectedIndices, not the entries themselves.
        if (selectionMode == 1) {
            if (selectedIndices.contains(position)) {
                holder.checked.setImageResource(R.drawable.ic_check);
            } else {
                holder.checked.setImageResource(R.drawable.ic_no_check);
            }
        }
        // Each bind sets a new listener that captures the current entry and position. It replaces
        // whatever listener a recycled view still held.
        holder.itemView.setOnClickListener(new CloneAppClickListener(this, info, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CloneAppViewHolder(inflater.inflate(R.layout.item_clone_app, null));
    }

    /**
     * Looks up the row's child views once per inflated view, so binding calls no findViewById.
     */
    final class CloneAppViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;
        private TextView group;
        private View divider;
        private ImageView checked;

        CloneAppViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.item_app_icon);
            name = (TextView) view.findViewById(R.id.item_app_name);
            group = (TextView) view.findViewById(R.id.groupName);
            divider = view.findViewById(R.id.v_line);
            checked = (ImageView) view.findViewById(R.id.item_app_checked);
        }
    }

    /**
     * isSelectable reads isSelected from this callback; the interface also declares
     * onSelectionChanged.
     */
    public interface SelectionCallback {
        boolean isSelected();

        void onSelectionChanged();
    }
}
