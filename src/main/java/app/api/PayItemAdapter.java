/*
 * RecyclerView adapter for the price rows, each inflated from item_pay_price. Binding copies one
 * PayItemModel into the cached views of a PayItemHolder, and a tap stores the row's position and
 * passes it to the listener. The highlight itself comes only from the model, so the listener must
 * update the flags and refresh the adapter for it to move.
 */
package app.api;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.sourceforge.gallarel.wxapi.mvp.ui.model.PayItemModel;

import java.util.ArrayList;

import io.virtualapp.R;

/**
 * The prices of the pay page (yuan): title, price and its note, the struck-through old price and
 * its note. A tapped row becomes selectedPosition and is reported to listener; the selected row
 * is the one whose model is flagged selected.
 */
public final class PayItemAdapter extends RecyclerView.Adapter<PayItemAdapter.PayItemHolder> {
    public ArrayList<PayItemModel> models;
    public int selectedPosition = 0;
    public PayItemListener listener;

    public interface PayItemListener {
        void onItemSelected(int position);
    }

    public PayItemAdapter(ArrayList<PayItemModel> models) {
        this.models = models;
    }

    public void setItems(ArrayList<PayItemModel> models) {
        this.models = models;
        // Every row is rebound, since any of the new models may differ.
        notifyDataSetChanged();
    }

    @Override
    public PayItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PayItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_price, parent, false));
    }

    @Override
    public void onBindViewHolder(final PayItemHolder holder, int position) {
        PayItemModel model = models.get(position);
        // Reused row views get their selected state reset on every bind, so a recycled row never
        // keeps an old highlight.
        holder.itemView.setSelected(model.isSelected());
        holder.title.setText(model.getTitle());
        // Always two decimals: a price of 19.9 shows as ¥19.90, and 30 as ¥30.00.
        holder.price.setText(String.format("¥%.2f", model.getPrice()));
        holder.priceDesc.setText(model.getPriceDesc());
        holder.sprice.setText(String.format("¥%.2f", model.getSprice()));
        // OR-ing adds the strike flag while keeping the text's other paint flags.
        holder.sprice.setPaintFlags(holder.sprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.spriceDesc.setText(model.getSpriceDesc());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken from the bind, so it stays
                // right after rows move; it is NO_POSITION (-1) when the row is being removed.
                selectedPosition = holder.getLayoutPosition();
                if (listener != null) {
                    listener.onItemSelected(selectedPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    static final class PayItemHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView price;
        final TextView priceDesc;
        final TextView sprice;
        final TextView spriceDesc;

        PayItemHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.pay_price_title);
            price = (TextView) itemView.findViewById(R.id.pay_price);
            priceDesc = (TextView) itemView.findViewById(R.id.pay_price_desc);
            sprice = (TextView) itemView.findViewById(R.id.pay_sprice);
            spriceDesc = (TextView) itemView.findViewById(R.id.pay_sprice_desc);
        }
    }
}
