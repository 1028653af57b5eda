/*
 * RecyclerView adapter that shows each OpinionBean as one row inflated from item_member_opinion,
 * with its drawable as the avatar and its text beside it. The holder looks the two views up once
 * per row view.
 */
package app.api;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.sourceforge.gallarel.bean.OpinionBean;

import java.util.List;

import io.virtualapp.R;

/**
 * The user reviews of the pay page, one row each: avatar and text.
 */
public final class OpinionAdapter extends RecyclerView.Adapter<OpinionAdapter.OpinionHolder> {
    private final List<OpinionBean> opinions;

    public OpinionAdapter(List<OpinionBean> opinions) {
        // The list is kept by reference, so changes to it show only after the caller notifies the
        // adapter.
        this.opinions = opinions;
    }

    @Override
    public OpinionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OpinionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_opinion, parent, false));
    }

    @Override
    public void onBindViewHolder(OpinionHolder holder, int position) {
        OpinionBean opinion = opinions.get(position);
        // The value is used as a drawable resource id.
        holder.avatar.setImageResource(opinion.getDrawableId());
        holder.text.setText(opinion.getText());
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows, so onBindViewHolder is never asked for one.
        return opinions == null ? 0 : opinions.size();
    }

    static final class OpinionHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView text;

        OpinionHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.opinion_avatar);
            text = (TextView) itemView.findViewById(R.id.opinion_text);
        }
    }
}
