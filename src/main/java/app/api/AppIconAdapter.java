/*
 * Shows icon images loaded from URL strings, one per cell. The list is a public field that may be
 * null, which reads as no items. The private setter swaps the list and then refreshes the view.
 */
package app.api;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.virtualapp.R;

import java.util.List;

public final class AppIconAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    public List<String> iconUrls;

    public AppIconAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    private List<String> getIconUrls() {
        return iconUrls;
    }

    private void setIconUrls(List<String> iconUrls) {
        this.iconUrls = iconUrls;
        notifyDataSetChanged();
    }

    final class AppIconHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        public AppIconHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.appIcon);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without a parent means the layout parameters of the item layout's root are not
        // applied here; the RecyclerView supplies default ones when the view is attached.
        return new AppIconHolder(inflater.inflate(R.layout.dialog_item_app_icon, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates AppIconHolder.
        AppIconHolder appIconHolder = (AppIconHolder) holder;
        // Null or empty URLs skip loading and clear any image a recycled holder already shows.
        if (!TextUtils.isEmpty(iconUrls.get(position))) {
            ImageLoader2.with(context).load(iconUrls.get(position)).into(appIconHolder.icon);
        } else {
            appIconHolder.icon.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so onBindViewHolder is not asked to index a null list.
        return iconUrls == null ? 0 : iconUrls.size();
    }
}
