/*
 * Shows VipPriceInfo price options as selectable rows and reports taps to an
 * OnPriceSelectListener. Each bind copies the item's selected flag into the row's selected state.
 * It then shows either the alias and a scaled price, or a failure message for id -1. A click
 * handler is attached only if a listener is set at that moment. A tap records the position and
 * calls the listener; selected flags change only through the items themselves, and clearSelection
 * resets them all.
 */
package app.api;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.virtualapp.R;
import io.virtualapp.home.net.bean.VipPriceInfo;

import java.util.ArrayList;

public final class VipPriceAdapter2 extends RecyclerView.Adapter {
    /**
     * Kept as a string, while the binds compare getId() against the int -1.
     */
    public static final String INVALID_ID = "-1";
    public ArrayList<VipPriceInfo> items;
    public OnPriceSelectListener listener;
    /**
     * Updated from the last tapped row's layout position. It does not decide which rows render as
     * selected; that comes from each item's isSelected().
     */
    int selectedPosition = 0;
    // Discount in tenths: 10 means full price
    public float priceScale = 10.0F;

    public VipPriceAdapter2(ArrayList<VipPriceInfo> items) {
        this.items = items;
    }

    private int getSelectedPosition() {
        return selectedPosition;
    }

    private PriceViewHolder createPriceHolder(ViewGroup group) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.pay_item_layout_2, group, false);
        return new PriceViewHolder(view);
    }

    private void setPriceScale(float priceScale) {
        this.priceScale = priceScale;
    }

    private void setItems(ArrayList<VipPriceInfo> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    private void setListener(OnPriceSelectListener listener) {
        this.listener = listener;
    }

    private void bindPriceHolder(final PriceViewHolder viewHolder, int position) {
        if (this.items.get(position).isSelected()) {
            viewHolder.itemView.setSelected(true);
        } else {
            viewHolder.itemView.setSelected(false);
        }

        if (this.items.get(position).getId() == -1) {
            viewHolder.timeText.setText("获取价格失败，请稍后重试");
            viewHolder.priceText.setVisibility(View.GONE);
        } else {
            viewHolder.timeText.setText(this.items.get(position).getAlias());
            // Price is stored in cents
            String price = String.format("%1.2f", this.items.get(position).getPrice() / 100.0F * this.priceScale / 10.0F);
            viewHolder.priceText.setText("¥" + price);
        }

        if (this.listener != null) {
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    int layoutPosition = viewHolder.getLayoutPosition();
                    VipPriceAdapter2.this.selectedPosition = layoutPosition;
                    VipPriceAdapter2.this.listener.onSelected(layoutPosition);
                }
            });
        }
    }

    private void clearSelection() {
        // Only resets the flags; notifyDataSetChanged must still be called for the rows to redraw
        // unselected.
        for (VipPriceInfo info : this.items) {
            info.setSelected(false);
        }
    }

    private float getPriceScale() {
        return this.priceScale;
    }

    public interface OnPriceSelectListener {
         void onSelected(int position);
    }

    public final class PriceViewHolder extends RecyclerView.ViewHolder {
         LinearLayout itemLayout;
         TextView timeText;
         TextView priceText;

         public PriceViewHolder(View view) {
            super(view);
            this.itemLayout = (LinearLayout)view.findViewById(R.id.pay_item_layout);
            this.timeText = (TextView)view.findViewById(R.id.vip_time);
            this.priceText = (TextView)view.findViewById(R.id.tv_s_price);
        }
    }

    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PriceViewHolder viewHolder = (PriceViewHolder)holder;
        if (this.items.get(position).isSelected()) {
            viewHolder.itemView.setSelected(true);
        } else {
            viewHolder.itemView.setSelected(false);
        }

        if (this.items.get(position).getId() == -1) {
            viewHolder.timeText.setText("获取价格失败，请稍后重试");
            viewHolder.priceText.setVisibility(View.GONE);
        } else {
            viewHolder.timeText.setText(this.items.get(position).getAlias());
            // A recycled holder may have had its price hidden by a failed row, so the price is
            // made visible again here.
            viewHolder.priceText.setVisibility(View.VISIBLE);
            // Example: getPrice() 1800 with priceScale 8 gives 1800 / 100 = 18, times 8 = 144,
            // divided by 10 = 14.4, shown as ¥14.40.
            String price = String.format("%1.2f", this.items.get(position).getPrice() / 100.0F * this.priceScale / 10.0F);
            viewHolder.priceText.setText("¥" + price);
        }

        // A click handler is attached only when a listener is set at bind time, so a listener set
        // later affects rows only after they rebind.
        if (this.listener != null) {
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // getLayoutPosition is read at click time, so the reported position matches
                    // where the row sits now rather than where it was when bound.
                    int layoutPosition = viewHolder.getLayoutPosition();
                    VipPriceAdapter2.this.selectedPosition = layoutPosition;
                    VipPriceAdapter2.this.listener.onSelected(layoutPosition);
                }
            });
        }

    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.pay_item_layout_2, group, false);
        return new PriceViewHolder(view);
    }
}
