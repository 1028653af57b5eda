/*
 * Lists deal records in a RecyclerView, one row per DealInfo. Each row shows the description, the
 * formatted trade time, an in or out icon and an amount rendered from a small HTML string. The
 * list is held in deals, which setDeals assigns, or anyone can assign since the field is public.
 * While it is null the list counts as empty.
 */
package app.api;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.virtualapp.R;
import io.virtualapp.home.net.bean.DealInfo;

import java.util.List;

public final class DealRecordAdapter extends RecyclerView.Adapter {

    /**
     * Public and read directly by getItemCount and binding; assigning it here skips the
     * notifyDataSetChanged that setDeals performs.
     */
    public List<DealInfo> deals;

    private LayoutInflater inflater;
    private Context context;

    public DealRecordAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    private DealRecordViewHolder createViewHolder() {
        return new DealRecordViewHolder(inflater.inflate(R.layout.item_deal_record, null));
    }

    private void setDeals(List<DealInfo> deals) {
        this.deals = deals;
        notifyDataSetChanged();
    }

    private void bindDeal(DealRecordViewHolder holder, int position) {
        DealInfo info = deals.get(position);
        holder.description.setText(info.getDescription());
        holder.time.setText(DateUtils.formatDateTime(info.getTradeTime()));
        String s = "<big>" + info.getTradeValue() + "</big>" + info.getUnit();
        if (info.getType().equals("0") || info.getType().equals("1")) {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.deal_record_in, null));
        } else if (info.getType().equals("2")) {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.deal_record_out, null));
        }
        holder.amount.setText(Html.fromHtml(s));
    }

    private List<DealInfo> getDeals() {
        return deals;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be attached before any deals arrive.
        return deals == null ? 0 : deals.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        DealRecordViewHolder holder = (DealRecordViewHolder) holder1;
        DealInfo info = deals.get(position);
        holder.description.setText(info.getDescription());
        holder.time.setText(DateUtils.formatDateTime(info.getTradeTime()));
        // The trade value is wrapped in big tags ahead of the unit. A value of 50 with unit g
        // becomes <big>50</big>g, so Html.fromHtml draws the number larger than the unit.
        String s = "<big>" + info.getTradeValue() + "</big>" + info.getUnit();
        // Types "0" and "1" take the incoming icon and type "2" the outgoing one; any other type
        // sets no icon in this bind.
        if (info.getType().equals("0") || info.getType().equals("1")) {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.deal_record_in, null));
        } else if (info.getType().equals("2")) {
            holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.deal_record_out, null));
        }
        holder.amount.setText(Html.fromHtml(s));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DealRecordViewHolder(inflater.inflate(R.layout.item_deal_record, null));
    }

    final class DealRecordViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView description, time, amount;

        public DealRecordViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.appIcon);
            description = (TextView) itemView.findViewById(R.id.desc);
            time = (TextView) itemView.findViewById(com.zalvotor.R.id.time);
            amount = (TextView) itemView.findViewById(R.id.count);
        }
    }
}
