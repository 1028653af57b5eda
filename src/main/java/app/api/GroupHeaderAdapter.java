/*
 * Shows each NameHolder as a one-column header row whose only content is its name text. The list
 * goes straight to the GroupedAdapter constructor; createViewHolder inflates the row and keeps its
 * title TextView in a GroupViewHolder, and bindViewHolder later writes the item's name into that
 * view.
 */
package app.api;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.virtualapp.R;

import java.util.List;

public final class GroupHeaderAdapter extends GroupedAdapter {
    public GroupHeaderAdapter(List<NameHolder> list) {
        super(null, list);
    }

    private static void bindName(RecyclerView.ViewHolder viewHolder, NameHolder item) {
        ((GroupViewHolder) viewHolder).titleView.setText(item.name);
    }

    final class GroupViewHolder extends RecyclerView.ViewHolder {
         TextView titleView;
         public GroupViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.groupName);
        }
    }

    public int getSpanCount() {
        return 1;
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View group = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_item_layout, parent, false);
        return new GroupViewHolder(group);
    }

    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        // Both casts require the item to be a NameHolder and the holder to come from
        // createViewHolder; anything else throws ClassCastException.
        NameHolder holder = (NameHolder) item;
        GroupViewHolder holder1 = (GroupViewHolder) viewHolder;
        holder1.titleView.setText(holder.name);
    }
}
