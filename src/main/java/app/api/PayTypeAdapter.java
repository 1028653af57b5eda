/*
 * RecyclerView adapter for the payment channel rows, each inflated from item_pay_type with an
 * icon, name, description and a radio button. Binding fills a PayTypeHolder from one
 * PayTypeItemModel, and a tap records the row position and reports it. The radio buttons change
 * only when the models change and the adapter is refreshed.
 */
package app.api;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import net.sourceforge.gallarel.wxapi.mvp.ui.model.PayTypeItemModel;

import java.util.ArrayList;

import io.virtualapp.R;

/**
 * The payment channels of the pay page. A tapped row becomes selectedPosition and is reported to
 * listener; the rows' checked marks follow the models' selected flags, which the listener sets.
 */
public final class PayTypeAdapter extends RecyclerView.Adapter<PayTypeAdapter.PayTypeHolder> {
    public ArrayList<PayTypeItemModel> models;
    public int selectedPosition = 0;
    public PayTypeListener listener;

    public interface PayTypeListener {
        void onItemSelected(int position);
    }

    public PayTypeAdapter(ArrayList<PayTypeItemModel> models) {
        this.models = models;
    }

    @Override
    public PayTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PayTypeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay_type, parent, false));
    }

    @Override
    public void onBindViewHolder(final PayTypeHolder holder, int position) {
        PayTypeItemModel model = models.get(position);
        holder.icon.setImageResource(model.getIconId());
        holder.name.setText(model.getName());
        holder.desc.setText(model.getDesc());
        // Set on every bind so a reused row view does not keep the checked mark of the model it
        // showed before.
        holder.check.setChecked(model.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, so the position follows rows that moved since binding; it is
                // NO_POSITION (-1) if the row is on its way out.
                selectedPosition = holder.getLayoutPosition();
                // With no listener the tap only updates selectedPosition.
                if (listener != null) {
                    listener.onItemSelected(selectedPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return models == null ? 0 : models.size();
    }

    static final class PayTypeHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView desc;
        final RadioButton check;

        /**
         * Looks each view up once, so binding does no findViewById.
         */
        PayTypeHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.pay_type_icon);
            name = (TextView) itemView.findViewById(R.id.pay_type_name);
            desc = (TextView) itemView.findViewById(R.id.pay_type_desc);
            check = (RadioButton) itemView.findViewById(R.id.pay_type_check);
        }
    }
}
