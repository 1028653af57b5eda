/*
 * Shows a list of package items, each with an icon, a name and a switch, and reports taps on a row
 * or its switch to a listener by adapter position. The switch state is taken from the item on
 * every bind: in notice mode from canNotice, and in switch mode from the reorderable field. The
 * adapter holds the list it was given, and setItems refills that same list in place, so the caller
 * and the adapter share one list.
 */
package app.api;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import io.virtualapp.R;

import java.util.List;

/**
 * Uses the raw adapter type; the only holder it creates is NotificationViewHolder, which
 * onBindViewHolder casts to.
 */
public final class NotificationAdapter extends RecyclerView.Adapter {
    /**
     * Values for the mode field; with any other value, binding leaves the switches unset.
     */
    public static final int MODE_NOTICE = 1;
    public static final int MODE_SWITCH = 2;

    /**
     * Read at click time, so taps are dropped while it is null.
     */
    NotificationListener listener;
    private Context context;
    /**
     * The caller's list, not a copy; it may be null, which getItemCount reports as 0.
     */
    private List<AppInfo2> items;
    private int mode;

    public NotificationAdapter(Context context, int mode, List<AppInfo2> items, NotificationListener listener) {
        super();
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.mode = mode;
    }

    /**
     * Builds a row holder with the same three listeners that onCreateViewHolder attaches.
     */
    private NotificationViewHolder createHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_notification_manager, parent, false);
        final NotificationViewHolder holder = new NotificationViewHolder(view);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if ((pos != -1) && (listener != null)) {
                    listener.onItemClicked(pos);
                }
            }
        });

        // The switch reports the same callback as the row, so the listener cannot tell which of
        // the two was tapped.
        holder.switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if ((pos != -1) && (listener != null)) {
                    listener.onItemClicked(pos);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
                if (listener != null) {
                    NotificationListener listener = NotificationAdapter.this.listener;
                    holder.getAdapterPosition();
                }
                return false;
            }
        });

        return holder;
    }

    /**
     * Clears and refills the held list in place, so it must not be null. Passing that same list
     * would clear it before copying, which leaves it empty.
     */
    private void setItems(List<AppInfo2> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    private void setListener(NotificationListener listener) {
        this.listener = listener;
    }

    /**
     * Performs the same binding as onBindViewHolder.
     */
    private void bindHolder(NotificationViewHolder holder, int position) {
        // Every item must be a PackageItem; any other AppInfo2 throws ClassCastException here.
        PackageItem app = (PackageItem) items.get(position);
        holder.icon.setImageDrawable(app.getIcon());
        holder.nameView.setText(app.getName());
        switch (mode) {
            case MODE_NOTICE:
                if (app.canNotice()) {
                    holder.switchView.setChecked(true);
                } else {
                    holder.switchView.setChecked(false);
                }
                break;
            case MODE_SWITCH:
                if (app.reorderable) {
                    holder.switchView.setChecked(true);
                } else {
                    holder.switchView.setChecked(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
        PackageItem app = (PackageItem) this.items.get(position);
        viewHolder.icon.setImageDrawable(app.getIcon());
        viewHolder.nameView.setText(app.getName());
        switch (mode) {
            case MODE_NOTICE:
                if (app.canNotice()) {
                    viewHolder.switchView.setChecked(true);
                } else {
                    viewHolder.switchView.setChecked(false);
                }
                break;
            case MODE_SWITCH:
                if (app.reorderable) {
                    viewHolder.switchView.setChecked(true);
                } else {
                    viewHolder.switchView.setChecked(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating with the parent but without attaching gives the row the parent's layout
        // parameters, while RecyclerView does the attaching.
        View view = inflater.inflate(R.layout.item_notification_manager, parent, false);
        NotificationViewHolder holder = new NotificationViewHolder(view);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the holder has no
                // current position, for example during a removal, and such taps are dropped.
                int pos = holder.getAdapterPosition();
                if ((pos != -1) && (listener != null)) {
                    listener.onItemClicked(pos);
                }
            }
        });

        holder.switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if ((pos != -1) && (listener != null)) {
                    listener.onItemClicked(pos);
                }
            }
        });

        // Returning false leaves the long press unconsumed, so the view goes on as if no listener
        // had handled it.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
                if (listener != null) {
                    NotificationListener listener = NotificationAdapter.this.listener;
                    holder.getAdapterPosition();
                }
                return false;
            }
        });

        return holder;
    }

    /**
     * Receives the adapter position of a tapped row or switch.
     */
    public interface NotificationListener {
        void onItemClicked(int position);

        boolean isEnabled();
    }

    /**
     * Looks up the icon, switch and name views once per inflated row, so binding only sets their
     * contents.
     */
    public static final class NotificationViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public Switch switchView;
        public TextView nameView;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.iv_app_icno);
            this.switchView = itemView.findViewById(R.id.switch_app_notification);
            this.nameView = itemView.findViewById(R.id.tv_app_name);
        }
    }
}
