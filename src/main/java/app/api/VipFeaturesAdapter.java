/*
 * Lists VipFeaturesInfo entries as rows of coloured text over a background image.
 * onCreateViewHolder inflates the row, and FeatureViewHolder keeps its text and image views.
 * onBindViewHolder then fills them from the entry at the position, loading the image through
 * ImageLoader2 from either a web address or a resource id held in the same string field.
 */
package app.api;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.virtualapp.R;
import io.virtualapp.home.net.bean.VipFeaturesInfo;

import java.util.List;

public final class VipFeaturesAdapter extends RecyclerView.Adapter {
    /**
     * Must be non-null, because getItemCount calls size() without a check.
     */
    private List<VipFeaturesInfo> features;
    private Context context;

    public VipFeaturesAdapter(Context ctx, List<VipFeaturesInfo> list) {
        this.context = ctx;
        this.features = list;
    }

    private static FeatureViewHolder createFeatureHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_vip_features, parent, false);
        return new FeatureViewHolder(view);
    }

    /**
     * Binds the same way as onBindViewHolder but takes the concrete holder type.
     */
    private void bindFeatureHolder(FeatureViewHolder viewHolder, int position) {
        VipFeaturesInfo info = this.features.get(position);
        viewHolder.textView.setText(info.getText());
        int textColor = Color.parseColor(info.getTextColorStr());
        viewHolder.textView.setTextColor(textColor);

        try {
            // Background is either a URL or a drawable resource id
            if(info.getBgPicId().startsWith("http")) {
                ImageLoader2.with(this.context).load(info.getBgPicId()).apply(ImageOptions.create()).into(viewHolder.imageView);
            } else {
                ImageLoader2.with(this.context).load(Integer.valueOf(Integer.parseInt(info.getBgPicId()))).apply(ImageOptions.create()).into(viewHolder.imageView);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    public static final class FeatureViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView imageView;

        public FeatureViewHolder(View itemView) {
            super(itemView);
            this.textView = (TextView)itemView.findViewById(R.id.tv_text);
            this.imageView = (ImageView)itemView.findViewById(R.id.iv_pic);
        }
    }

    public int getItemCount() {
        return this.features.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates FeatureViewHolder.
        FeatureViewHolder viewHolder = (FeatureViewHolder)holder;
        VipFeaturesInfo info = this.features.get(position);
        viewHolder.textView.setText(info.getText());
        // Color.parseColor throws IllegalArgumentException on a malformed colour string, and this
        // call sits outside the try, so the exception leaves this method.
        int textColor = Color.parseColor(info.getTextColorStr());
        viewHolder.textView.setTextColor(textColor);

        try {
            // A value starting with "http" is loaded as a URL. Any other value is parsed as an int
            // resource id; a non-numeric one throws NumberFormatException, which the catch only
            // logs, leaving the image view as it was.
            if(info.getBgPicId().startsWith("http")) {
                ImageLoader2.with(this.context).load(info.getBgPicId()).apply(ImageOptions.create()).into(viewHolder.imageView);
            } else {
                Integer resId = Integer.valueOf(Integer.parseInt(info.getBgPicId()));
                ImageLoader2.with(this.context).load(resId).apply(ImageOptions.create()).into(viewHolder.imageView);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }

    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_vip_features, parent, false);
        return new FeatureViewHolder(view);
    }
}
