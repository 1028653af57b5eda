/*
 * Binds basic-feature rows with a title, brief text and an icon, and forwards row taps by adapter
 * position to a listener. Rows flagged as extra functions take the icon from a local resource. All
 * other rows load a remote image through BannerImageLoader using the row's icon value.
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
import io.virtualapp.home.net.bean.BasicFeaturesInfo;

import java.util.List;

public final class BasicFeatureAdapter extends RecyclerView.Adapter<BasicFeatureAdapter.BasicFeatureHolder> {
  private List<BasicFeaturesInfo> features;
  private Context context;
  OnBasicFeatureClickListener listener;

  public BasicFeatureAdapter(Context context, List<BasicFeaturesInfo> features, OnBasicFeatureClickListener l) {
    this.context = context;
    this.features = features;
    this.listener = l;
  }

  @Override
  public BasicFeatureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_function, parent, false);
    return new BasicFeatureHolder(view);
  }

  @Override
  public void onBindViewHolder(final BasicFeatureHolder holder, int position) {
    BasicFeaturesInfo feature = features.get(position);
    holder.title.setText(feature.getTitle());
    holder.message.setText(feature.getBrief());
    // An extra-fun value of 1 means the icon is a drawable resource id from getExtraFunSrc; any
    // other value loads getIcon through the banner image loader.
    if (1 == feature.getExtraFun()) {//额外功能
      holder.icon.setImageResource(feature.getExtraFunSrc());
    } else {
      new BannerImageLoader().displayImage(context, feature.getIcon(), holder.icon);
    }
    // The position is looked up when the row is clicked, not captured at bind time, so the
    // reported index follows later inserts or removals.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onItemClick(holder.getAdapterPosition());
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    // The list must be non-null, because the count is read from it directly.
    return features.size();
  }

  public static final class BasicFeatureHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView message;

    public BasicFeatureHolder(View itemView) {
      super(itemView);
      icon = (ImageView) itemView.findViewById(R.id.iv_thumb);
      title = (TextView) itemView.findViewById(R.id.tv_title);
      message = (TextView) itemView.findViewById(R.id.tv_msg);
    }
  }

  public interface OnBasicFeatureClickListener {
    void onItemClick(int pos);
  }
}
