/*
 * Lists VIP price options, highlights the item whose selected flag is set, and reports taps to a
 * listener. Selection lives in two places. The selected flag on each VipPriceInfo drives the
 * highlight. selectedIndex is reset to 0 by the constructor and updatePrices, which flag the first
 * item, and a tap sets it to the tapped position. A tap does not change the flags, so the listener
 * decides how the highlight moves.
 */
package app.api;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.virtualapp.R;
import io.virtualapp.home.net.bean.VipPriceInfo;

import java.util.ArrayList;

public final class VipPriceAdapter extends RecyclerView.Adapter<VipPriceAdapter.VipPriceHolder> {
  public static final int NO_SELECTION = -1;
  private ArrayList<VipPriceInfo> prices;
  public OnVipPriceClickListener listener;
  /**
   * Starts at 0 even for an empty list; selectFirst resets it only when there is at least one
   * item.
   */
  public int selectedIndex = 0;

  public VipPriceAdapter(ArrayList<VipPriceInfo> prices) {
    this.prices = prices;
    selectFirst(prices);
  }

  @Override
  public VipPriceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buy_vip, parent, false);
    return new VipPriceHolder(view);
  }

  private void updatePrices(ArrayList<VipPriceInfo> prices) {
    this.prices = prices;
    notifyDataSetChanged();
    // selectFirst clears all flags on the new list before flagging the first item, and calls
    // notifyDataSetChanged again when the list is not empty.
    selectFirst(prices);
  }

  private void setListener(OnVipPriceClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onBindViewHolder(final VipPriceHolder holder, int position) {
    if (prices.get(position).isSelected()) {
      holder.itemView.setSelected(true);
    } else {
      holder.itemView.setSelected(false);
    }
    // A price of -1 marks a failed fetch: the row shows a fixed failure message in the failure
    // colour and hides the description and discount.
    if (prices.get(position).getPrice() == -1) {//获取失败
      holder.price.setText("获取价格失败，请稍后重试");
      holder.price.setTextColor(holder.price.getContext().getResources().getColor(R.color.pay_fail_color));
      holder.description.setVisibility(View.GONE);
      holder.duration.setText("");
      holder.discount.setVisibility(View.GONE);
    } else {
      VipPriceInfo priceInfo = prices.get(position);
      // The stored default colour restores the normal price colour on a holder that last showed
      // the failure text.
      holder.price.setTextColor(holder.defaultPriceColor);
      holder.description.setVisibility(View.VISIBLE);
      holder.duration.setText(String.valueOf(priceInfo.getAlias()));
      // Prices are held in the smallest unit and divided by 100 for display: 1990 shows as "19.9元"
      // and 2000 as "20.0元".
      holder.price.setText(priceInfo.getPrice() / 100f + "元");
      holder.description.setText(priceInfo.getPriceDesc());
      // A type of 1 shows the discount badge, and any other type hides it.
      if (1 == priceInfo.getType()) {
        holder.discount.setVisibility(View.VISIBLE);
      } else {
        holder.discount.setVisibility(View.GONE);
      }
    }
    // The click handler is attached only if a listener exists at bind time, so a listener set
    // later reaches only rows bound after that.
    if (listener != null) {
      holder.root.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Layout position is the row as currently drawn, so the index matches what the user
          // tapped even while adapter updates are pending.
          selectedIndex = holder.getLayoutPosition();
          listener.onItemClick(holder.getLayoutPosition());
        }
      });
    }
  }

  private int getSelectedIndex() {
    return selectedIndex;
  }

  private void selectFirst(ArrayList<VipPriceInfo> items) {
    clearSelection();
    if (items != null && items.size() > 0) {
      items.get(0).setSelected(true);
      notifyDataSetChanged();
      selectedIndex = 0;
    }
  }

  @Override
  public int getItemCount() {
    return prices == null ? 0 : prices.size();
  }

  /**
   * Only clears the flags; callers must refresh the view for the highlights to update.
   */
  public void clearSelection() {
    if (prices == null) {
      return;
    }
    for (VipPriceInfo info : prices) {
      info.setSelected(false);
    }
  }

  public final class VipPriceHolder extends RecyclerView.ViewHolder {
    FrameLayout root;
    TextView duration;
    TextView price;
    TextView description;
    ImageView discount;
    ColorStateList defaultPriceColor;

    public VipPriceHolder(View itemView) {
      super(itemView);
      root = (FrameLayout) itemView.findViewById(R.id.fl_root);
      duration = (TextView) itemView.findViewById(R.id.tv_duration);
      price = (TextView) itemView.findViewById(R.id.tv_price);
      defaultPriceColor = price.getTextColors();
      description = (TextView) itemView.findViewById(R.id.tv_msg);
      discount = (ImageView) itemView.findViewById(R.id.tv_discount);
    }
  }

  public interface OnVipPriceClickListener {
    void onItemClick(int pos);
  }
}
