/*
 * Renders a list of AppEntry rows in a RecyclerView, each showing the entry's icon and label, and
 * dims rows whose key AppInstallUtil does not report as installed. The list, listener and context
 * are kept in fields. The list must be assigned through setApps before the RecyclerView asks for a
 * count or binds, because getItemCount and onBindViewHolder read it directly. Holders are created
 * from item_clone_app and keep the child views they looked up, so binding does no view searches.
 */
package app.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.virtualapp.R;

import java.util.List;

public final class CloneAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<AppEntry> apps;
    PackageManager packageManager;
    CloneAppListener listener;
    private Context context;

    /**
     * The adapter stores this callback, and a row click handler is attached only when one has been
     * set.
     */
    public interface CloneAppListener {

        void onCloneAppChanged();
    }

    /**
     * Caches the package manager from the given context. The same context later inflates rows,
     * checks installation and resolves colors.
     */
    private CloneAppAdapter(Context context) {

        this.context = context;
        packageManager = context.getPackageManager();
    }

    private List<AppEntry> getApps() {
        return apps;
    }

    private void setApps(List<AppEntry> apps) {
        this.apps = apps;
    }

    private void setListener(CloneAppListener listener) {
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_clone_app, parent, false);
        CloneAppHolder holder = new CloneAppHolder(itemView);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        CloneAppHolder holder1 = (CloneAppHolder) holder;
        holder1.iconView.setImageDrawable(apps.get(position).icon);
        holder1.nameView.setText(apps.get(position).label);

        // Installed entries get black text and an opaque icon; others get gray_80 text and a
        // half-transparent icon. Both branches set both values because a recycled holder keeps
        // whatever the previous row left on it.
        if (AppInstallUtil.isAppInstalled(context, apps.get(position).key)) {

            holder1.nameView.setTextColor(context.getResources().getColor(R.color.black, null));
            holder1.iconView.setAlpha(1.0f);
        } else {
            holder1.nameView.setTextColor(context.getResources().getColor(R.color.gray_80, null));
            holder1.iconView.setAlpha(0.5f);
        }
        if (listener != null) {

            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AppEntry item = apps.get(position);


                }
            });
        }
    }

    @Override
    public final int getItemCount() {

        return apps.size();
    }


    public final class CloneAppHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView nameView;
        private ImageView checkedView;
        private View divider;
        private LinearLayout layout;

        public CloneAppHolder(View itemView) {

            super(itemView);

            iconView = (ImageView) itemView.findViewById(R.id.item_app_icon);
            nameView = (TextView) itemView.findViewById(R.id.item_app_name);
            checkedView = (ImageView) itemView.findViewById(R.id.item_app_checked);
            divider = itemView.findViewById(R.id.v_line);
            layout = (LinearLayout) itemView.findViewById(R.id.app_layout);
        }
    }
}
