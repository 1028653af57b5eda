/*
 * Turns the screen's list of ActionGoldInfo entries into item_action_gold rows. Each holder looks
 * up its four views once, when it is created, and binding only fills them in. Taps are resolved
 * against items at the moment of the tap, so the screen may replace or reorder items and call
 * notifyDataSetChanged between bind and click.
 */
package app.api;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.virtualapp.R;
import io.virtualapp.home.net.bean.ActionGoldInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the activity centre: icon, title, description and reward. A tap hands the row's entry to
 * the listener. The screen sets items and calls notifyDataSetChanged.
 */
public final class ActionGoldAdapter extends RecyclerView.Adapter<ActionGoldAdapter.ActionHolder> {
    /**
     * Public and shared with the screen; a null list counts as empty in getItemCount.
     */
    public List<ActionGoldInfo> items = new ArrayList<>();
    private Activity activity;
    private OnActionClickListener listener;

    public ActionGoldAdapter(Activity activity, OnActionClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public ActionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_gold, parent, false);
        return new ActionHolder(view);
    }

    @Override
    public void onBindViewHolder(final ActionHolder holder, int position) {
        ActionGoldInfo info = items.get(position);
        holder.title.setText(info.getTitle());
        holder.message.setText(info.getDesc());
        holder.reward.setText(info.getReward());
        // A recycled holder still shows the previous row's picture, so a row without an icon URL
        // must clear it rather than leave it.
        if (!TextUtils.isEmpty(info.getIcon())) {
            new BannerImageLoader().displayImage(activity, info.getIcon(), holder.icon);
        } else {
            holder.icon.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time instead of using the bound position, because
                // rows can shift after binding; while a change is pending it is NO_POSITION and
                // the tap is ignored.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onActionClick(items.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // With items null the count is zero, so onBindViewHolder never indexes into it.
        return items == null ? 0 : items.size();
    }

    public static final class ActionHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView message;
        public TextView reward;

        public ActionHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_thumb);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            message = (TextView) itemView.findViewById(R.id.tv_msg);
            reward = (TextView) itemView.findViewById(R.id.tv_reward);
        }
    }

    public interface OnActionClickListener {
        void onActionClick(ActionGoldInfo actionInfo);
    }
}
