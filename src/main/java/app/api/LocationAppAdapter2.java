/*
 * Lists virtual apps through a list-style BaseListAdapter, showing each app's icon, its label and
 * whether a feature is switched on for it. createView inflates item_location_app and stores a
 * LocationAppViewHolder as the view's tag. bindView reads that tag back and fills it from a
 * VirtualAppItem. The status line comes from FeatureSwitch, keyed by the app's user id and package
 * name.
 */
package app.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.virtualapp.R;

public final class LocationAppAdapter2 extends BaseListAdapter {

    public LocationAppAdapter2(Context context) {
        super(context);
    }

    @Override
    public void bindView(View view, Object item) {
        VirtualAppItem virtualAppItem = (VirtualAppItem) item;
        LocationAppViewHolder viewHolder = (LocationAppViewHolder) view.getTag();
        // A missing icon falls back to the ic_about drawable.
        if (virtualAppItem.icon == null) {
            viewHolder.icon.setImageResource(R.drawable.ic_about);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageDrawable(virtualAppItem.icon);
        }
        viewHolder.name.setText(virtualAppItem.label);
        // If the switch is enabled for this user and package, the row shows mock_device; otherwise
        // it shows mock_none.
        if (FeatureSwitch.get().isEnable(virtualAppItem.userId, virtualAppItem.packageName)) {
            viewHolder.location.setText(R.string.mock_device);
        } else {
            viewHolder.location.setText(R.string.mock_none);
        }
    }

    /**
     * Same steps as bindView, but takes an already typed item.
     */
    private static void bindItem(View view, VirtualAppItem item) {
        LocationAppViewHolder viewHolder = (LocationAppViewHolder) view.getTag();
        if (item.icon == null) {
            viewHolder.icon.setImageResource(R.drawable.ic_about);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageDrawable(item.icon);
        }
        viewHolder.name.setText(item.label);
        if (FeatureSwitch.get().isEnable(item.userId, item.packageName)) {
            viewHolder.location.setText(R.string.mock_device);
        } else {
            viewHolder.location.setText(R.string.mock_none);
        }
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        View convertView = inflateItemView(R.layout.item_location_app, parent);
        // bindView casts this tag back, so the views it binds must come from this method.
        convertView.setTag(new LocationAppViewHolder(convertView));
        return convertView;
    }

    static final class LocationAppViewHolder extends BaseListAdapter.ItemHolder {
        final ImageView icon;
        final TextView name;
        final TextView location;

        public LocationAppViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) findView(R.id.item_app_icon);
            name = (TextView) findView(R.id.item_app_name);
            location = (TextView) findView(R.id.item_location);
        }
    }
}
