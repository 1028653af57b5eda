/*
 * Flattens the two lists of a SplitResult into one run of adapter positions. Positions below the
 * locked count index the locked list; the rest index the unlocked list, shifted back by that
 * count. Both counts treat a null data or a missing list as zero, so the adapter shows nothing
 * until the screen sets data. Tapping a row does not change data: the adapter only reports the app
 * to the public listener.
 */
package app.api;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.virtualapp.R;

import java.util.List;

/**
 * The cloned apps on the app-lock screen: the locked ones (data key 0) first, ticked, then the
 * others (key 1). A tap on a row asks the listener to toggle that app's lock.
 */
public final class AddLockAdapter extends RecyclerView.Adapter<AddLockAdapter.LockViewHolder> {
    private static final int LOCKED = 0;
    private static final int UNLOCKED = 1;

    private final LayoutInflater inflater;
    public SplitResult<List<AppInfo2>> data;
    public OnAppLockToggleListener listener;

    public AddLockAdapter(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
    }

    private int lockedCount() {
        // Either list may be missing from the split, which counts as zero rows rather than
        // failing.
        List<AppInfo2> locked = data == null ? null : data.get(LOCKED);
        return locked == null ? 0 : locked.size();
    }

    private int unlockedCount() {
        List<AppInfo2> unlocked = data == null ? null : data.get(UNLOCKED);
        return unlocked == null ? 0 : unlocked.size();
    }

    @Override
    public int getItemCount() {
        return lockedCount() + unlockedCount();
    }

    @Override
    public LockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LockViewHolder(inflater.inflate(R.layout.item_add_lock, parent, false));
    }

    @Override
    public void onBindViewHolder(LockViewHolder holder, int position) {
        // With 2 locked and 3 unlocked apps there are 5 rows; position 3 is not below 2, so it is
        // unlocked index 3 - 2 = 1.
        boolean locked = position < lockedCount();
        final AppInfo2 app = locked ? data.get(LOCKED).get(position) : data.get(UNLOCKED).get(position - lockedCount());
        holder.iconView.setImageDrawable(app.getIcon());
        holder.nameView.setText(app.getName());
        // The ticked drawable marks locked rows, the plain one marks unlocked rows.
        holder.lockView.setImageResource(locked ? R.drawable.app_dialog_selected : R.drawable.app_dialog_select);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The app captured at bind time is passed, not a position, so the listener
                    // sees the app this row showed when it was bound.
                    listener.onToggle(app);
                }
            }
        });
    }

    public interface OnAppLockToggleListener {
        void onToggle(AppInfo2 app);
    }

    static final class LockViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView nameView;
        final ImageView lockView;

        LockViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.item_app_icon);
            nameView = (TextView) view.findViewById(R.id.item_app_name);
            lockView = (ImageView) view.findViewById(R.id.item_app_lock);
        }
    }
}
