/*
 * Binds paid-feature rows that show an icon, a name and either a validity line or a not-open
 * label, and forwards row taps by position to a listener. A feature counts as active only if it is
 * open and its expire time, in epoch milliseconds, is still ahead of the current clock. Otherwise
 * the row is bound the same way as an unopened one. The public unlimited flag overrides the time
 * text for the row whose function id is 7, and must be set before binding for it to show.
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
import io.virtualapp.home.net.bean.AdvFeaturesInfo;

import java.util.List;

public final class AdvFeatureAdapter extends RecyclerView.Adapter<AdvFeatureAdapter.AdvFeatureHolder> {
  private List<AdvFeaturesInfo> features;
  private Context context;
  OnFeatureClickListener listener;

  public AdvFeatureAdapter(Context context, List<AdvFeaturesInfo> features, OnFeatureClickListener l) {
    this.context = context;
    this.features = features;
    this.listener = l;
  }

  @Override
  public AdvFeatureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_adv_function, parent, false);
    return new AdvFeatureHolder(view);
  }

  @Override
  public void onBindViewHolder(final AdvFeatureHolder holder, int position) {
    AdvFeaturesInfo feature = features.get(position);
    holder.icon.setImageResource(feature.getIconId());
    holder.title.setText(feature.getName());
    if (feature.isOpen()) {//已开通
      // Example: an open feature whose expire time has passed falls to bindNotOpen, so the
      // auto-renewal label is hidden and the row reads as not open.
      if (System.currentTimeMillis() < feature.getExpireTime()) {
        holder.time.setText(String.format(context.getResources().getString(R.string.label_validity_period), DateUtils.formatDate(feature.getExpireTime())));
        // An auto-fee value of 1 shows the auto-renewal label; any other value hides it, which
        // also resets a recycled holder that had it visible.
        if (1 == feature.getAutoFee()) {
          holder.autoFee.setVisibility(View.VISIBLE);
        } else {//没开启自动续费
          holder.autoFee.setVisibility(View.GONE);
        }
      } else {//已过期
        bindNotOpen(holder);
      }
    } else {
      bindNotOpen(holder);
    }
    // Runs after the branches above, so it replaces whatever time text they set, including the
    // not-open text.
    if (unlimited && feature.getFunctionId() == 7) {
      holder.time.setText("不限时");
    }
    // A new listener object is created on each bind, and the position is read at click time so it
    // stays correct after rows move.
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
    return features.size();
  }

  /**
   * Hiding autoFee here matters for recycled holders that last showed an active row.
   */
  private void bindNotOpen(AdvFeatureHolder holder) {
    String notOpen = getNotOpenText();
    holder.time.setText(notOpen);
    holder.autoFee.setVisibility(View.GONE);
  }

  private String getNotOpenText() {
    return context.getResources().getString(R.string.label_not_open);
  }

  /**
   * Fills the validity-period resource pattern with an already formatted date string.
   */
  private String formatValidity(String datetime) {
    return String.format(context.getResources().getString(R.string.label_validity_period), datetime);
  }

  public interface OnFeatureClickListener {
    void onItemClick(int pos);
  }

  /**
   * Public and read only in onBindViewHolder; changing it does not refresh the rows by itself.
   */
  public boolean unlimited;

  private void setUnlimited(boolean unlimited) {
    this.unlimited = unlimited;
  }

  private boolean isUnlimited() {
    return unlimited;
  }

  public static final class AdvFeatureHolder extends RecyclerView.ViewHolder {
    private View root;
    private ImageView icon;
    private TextView title;
    private TextView time;
    private TextView autoFee;
    private ImageView arrow;


    public AdvFeatureHolder(View itemView) {
      super(itemView);
      root = itemView.findViewById(R.id.rl_virtual_phone);
      icon = (ImageView) itemView.findViewById(R.id.iv_virtual_phone);
      title = (TextView) itemView.findViewById(R.id.tv_virtual_phone_title);
      time = (TextView) itemView.findViewById(R.id.tv_virtual_phone_time);
      autoFee = (TextView) itemView.findViewById(R.id.tv_virtual_phone_auto_fee);
      arrow = (ImageView) itemView.findViewById(R.id.iv_virtual_phone_arrow);
    }
  }
}
