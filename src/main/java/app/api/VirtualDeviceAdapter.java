/*
 * Lists AppInfo2 apps with an icon, a name and a device label, and forwards a tap on a row to an
 * OnDeviceSelectListener. The list starts null and arrives through setApps, which redraws
 * everything. For each app, the bind asks the VirtualDeviceStore created from the constructor's
 * context for that package's VDeviceConfig. The label then shows the store's brand and model
 * joined by a dash, or the text for "not set".
 */
package app.api;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrozo.virtual.remote.VDeviceConfig;

import io.virtualapp.R;

import java.util.List;

public final class VirtualDeviceAdapter extends RecyclerView.Adapter {
     VirtualDeviceStore deviceConfigHelper;
     OnDeviceSelectListener listener;
    public List<AppInfo2> apps;
    private Context context;
    private LayoutInflater inflater;

    public VirtualDeviceAdapter(Context ctx,OnDeviceSelectListener itemClickListener) {
        this.inflater = LayoutInflater.from(ctx);
        // One store per adapter, shared by every bind.
        this.deviceConfigHelper = new VirtualDeviceStore(ctx);
        this.context = ctx;
        this.listener = itemClickListener;
    }

    public final class DeviceViewHolder extends RecyclerView.ViewHolder {
         ImageView iconView;
         ImageView arrowView;
         public DeviceViewHolder(View view) {
            super(view);
            this.iconView = (ImageView)view.findViewById(R.id.appIcon);
            this.arrowView = (ImageView)view.findViewById(R.id.rightArrow);
            this.nameView = (TextView)view.findViewById(R.id.appName);
            this.deviceView = (TextView)view.findViewById(R.id.device);
        }
         TextView nameView;
         TextView deviceView;
    }

    public interface OnDeviceSelectListener {
         void onDeviceSelected(AppInfo2 appInfo);
    }

    private DeviceViewHolder createDeviceHolder() {
        return new DeviceViewHolder(this.inflater.inflate(R.layout.adapter_virtual_device, null));
    }

    private void setApps(List<AppInfo2> list) {
        this.apps = list;
        this.notifyDataSetChanged();
    }

    private void bindDeviceHolder(DeviceViewHolder holder, int position) {
        final AppInfo2 app = this.apps.get(position);
        holder.iconView.setImageDrawable(app.getIcon());
        holder.nameView.setText(app.getName());
        VDeviceConfig config = this.deviceConfigHelper.getVirtualDevice(app.getPackageName());
        if (config != null && !TextUtils.isEmpty(config.a("BRAND"))) {
            holder.deviceView.setText(this.deviceConfigHelper.getBrand() + "-" + this.deviceConfigHelper.getModel());
        } else {
            holder.deviceView.setText("未设置");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onDeviceSelected(app);
                }
            }
        });
    }

    private List<AppInfo2> getApps() {
        return this.apps;
    }

    public int getItemCount() {
        return this.apps == null?0:this.apps.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DeviceViewHolder holder = (DeviceViewHolder)viewHolder;
        AppInfo2 appInfo = this.apps.get(i);
        final AppInfo2 app = appInfo;
        holder.iconView.setImageDrawable(appInfo.getIcon());
        holder.nameView.setText(appInfo.getName());
        VDeviceConfig config = this.deviceConfigHelper.getVirtualDevice(appInfo.getPackageName());
        // The brand label is used only when a config exists and config.a("BRAND") returns a
        // non-empty string. A missing config or an empty result both fall back to "未设置" (not set).
        if(config != null && !TextUtils.isEmpty(config.a("BRAND"))) {
            // The shown values come from getBrand and getModel on the store, not from the
            // looked-up config; for example "A" and "B" show as "A-B".
            holder.deviceView.setText(this.deviceConfigHelper.getBrand() + "-" + this.deviceConfigHelper.getModel());
        } else {
            holder.deviceView.setText("未设置");
        }

        // A fresh handler on each bind replaces the one from the holder's previous item. It checks
        // listener for null at click time, not at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(VirtualDeviceAdapter.this.listener != null) {
                    VirtualDeviceAdapter.this.listener.onDeviceSelected(app);
                }

            }
        });
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent at inflate time, RecyclerView supplies default layout params when the
        // row is attached.
        return new DeviceViewHolder(this.inflater.inflate(R.layout.adapter_virtual_device, null));
    }
}
