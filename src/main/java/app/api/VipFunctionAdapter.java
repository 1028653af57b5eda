/*
 * Lists UserDetail.Function entries as rows with a name and a cover image loaded through
 * ImageLoader2. The list starts null and is supplied through setFunctions, which also triggers a
 * full redraw; until then getItemCount reports zero rows. Each row is inflated from the shared
 * inflater built once from the constructor's context.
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
import io.virtualapp.home.net.bean.UserDetail;

import java.util.List;

public final class VipFunctionAdapter extends RecyclerView.Adapter {
    private List<UserDetail.Function> functions;
    private Context context;
    private LayoutInflater inflater;

    private VipFunctionAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    private FunctionViewHolder createItemHolder() {
        return new FunctionViewHolder(this.inflater.inflate(R.layout.adapter_vip_function, null));
    }

    final class FunctionViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;
        private TextView nameView;

        public FunctionViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView)itemView.findViewById(R.id.name);
            this.coverView = (ImageView)itemView.findViewById(R.id.cover);
        }
    }

    private void setFunctions(List<UserDetail.Function> list) {
        this.functions = list;
        // Rebinds every visible row, since the whole list reference has changed.
        this.notifyDataSetChanged();
    }

    private void bindFunctionHolder(FunctionViewHolder holder, int position) {
        UserDetail.Function function = this.functions.get(position);
        holder.nameView.setText(function.getName());
        ImageLoader2.with(this.context).load(function.getCover()).into(holder.coverView);
    }

    private List<UserDetail.Function> getFunctions() {
        return this.functions;
    }

    public int getItemCount() {
        return this.functions == null?0:this.functions.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FunctionViewHolder holder = (FunctionViewHolder)viewHolder;
        // Only reached when functions is non-null, since getItemCount returns zero otherwise.
        UserDetail.Function function = this.functions.get(position);
        holder.nameView.setText(function.getName());
        ImageLoader2.with(this.context).load(function.getCover()).into(holder.coverView);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent at inflate time the row gets no layout params here; RecyclerView
        // supplies default ones when it attaches the row.
        return new FunctionViewHolder(this.inflater.inflate(R.layout.adapter_vip_function, null));
    }
}
