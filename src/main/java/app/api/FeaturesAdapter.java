/*
 * Shows a list of FeaturesInfo texts in a RecyclerView, each row numbered from one. The list is
 * passed to the constructor and never replaced, so its size is the item count. Rows are inflated
 * from item_rv_features against the RecyclerView.
 */
package app.api;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.virtualapp.R;
import io.virtualapp.home.net.bean.FeaturesInfo;

import java.util.List;

public final class FeaturesAdapter extends RecyclerView.Adapter {

    private List<FeaturesInfo> features;

    private Context context;

    public FeaturesAdapter(Context context, List<FeaturesInfo> features) {
        this.context = context;
        this.features = features;
    }

    private static FeaturesViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_features, parent, false);
        return new FeaturesViewHolder(view);
    }

    private void bindFeature(FeaturesViewHolder holder, int position) {
        FeaturesInfo info = features.get(position);
        holder.text.setText(info.getText());
        holder.index.setText(String.valueOf(position + 1));

    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeaturesViewHolder viewHolder = (FeaturesViewHolder) holder;

        FeaturesInfo info = features.get(position);
        viewHolder.text.setText(info.getText());
        // The index is one-based: position 0 displays 1 and position 4 displays 5.
        viewHolder.index.setText(String.valueOf(position + 1));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false gives the row the parent's layout
        // parameters, while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_features, parent, false);
        return new FeaturesViewHolder(view);
    }

    /**
     * Static, so the holders keep no reference to the adapter.
     */
    public static final class FeaturesViewHolder extends RecyclerView.ViewHolder {

        public TextView index, text;

        public FeaturesViewHolder(View itemView) {
            super(itemView);
            index = (TextView) itemView.findViewById(R.id.tv_dot_index);
            text = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }
}
