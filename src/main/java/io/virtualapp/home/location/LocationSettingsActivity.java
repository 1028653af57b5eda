/*
 * Lists the cloned apps with the position each is shown, and opens one app's switch screen on a
 * tap. onCreate builds the list and its adapter. onResume shows a progress dialog and runs
 * LocationSettingsAppLoader through AsyncResult each time the screen comes back. Successes go to
 * LocationSettingsLoadCallback and failures to LocationSettingsDismissCallback, and both get the
 * same dialog. The adapter draws each row from a LocationAppItem, hiding the position block when
 * the app has none or its mode is MODE_CLOSE.
 */
package io.virtualapp.home.location;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.virtualapp.R;
import io.virtualapp.abs.ui.VActivity;

import app.api.AsyncResult;
import app.api.BaseListAdapter;
import app.api.LocationAppItem;
import app.api.LocationModeManager;
import app.api.LocationPrefs;
import app.api.LocationSettingsAppLoader;
import app.api.LocationSettingsCloseListener;
import app.api.LocationSettingsDismissCallback;
import app.api.LocationSettingsLoadCallback;

import java.util.List;

/**
 * Virtual location: the cloned apps, each with the position it is shown (or "未设置"). A tap opens
 * the app's location switch (SwitchLocationActivity). The list reloads each time the screen shows.
 */
public class LocationSettingsActivity extends VActivity {
    /**
     * Public fields that the loader and its callbacks, which are given this activity, can reach.
     */
    public LocationAppListAdapter adapter;
    public View emptyView;
    public LocationPrefs locationPrefs;

    /**
     * Accepts null or a dialog that is already closed; only a showing dialog is dismissed.
     */
    public static void dismissDialog(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_settings);
        locationPrefs = LocationPrefs.getInstance();
        findViewById(R.id.backIco).setOnClickListener(new LocationSettingsCloseListener(this));
        emptyView = findViewById(R.id.empty_view);
        ListView listView = (ListView) findViewById(R.id.location_app_list);
        adapter = new LocationAppListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only item.name is passed, without the user number the row shows after it.
                LocationAppItem item = adapter.getItemAt(position);
                SwitchLocationActivity.start(LocationSettingsActivity.this, item.name);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new dialog is made on each resume and handed to both callbacks, so either outcome can
        // close it.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("加载中请稍后...");
        dialog.show();
        // Running here rather than in onCreate reloads the list whenever the user returns from
        // SwitchLocationActivity.
        AsyncResult.call(new LocationSettingsAppLoader(this))
                .then(new LocationSettingsLoadCallback(this, dialog))
                .onFailure(new LocationSettingsDismissCallback(dialog));
    }

    /**
     * One row per app: its icon and name, and its position when it has one.
     */
    public static final class LocationAppListAdapter extends BaseListAdapter<LocationAppItem> {

        LocationAppListAdapter(Context context) {
            super(context);
        }

        public void setData(List<LocationAppItem> data) {
            // Every row is replaced with the given list.
            replaceItems(data);
        }

        @Override
        protected View createView(int position, ViewGroup parent) {
            // The holder is made once per inflated row, and bindView fetches it again through the
            // view's tag when the row is reused.
            View view = inflateItemView(R.layout.item_location_app, parent);
            view.setTag(new RowHolder(view));
            return view;
        }

        @Override
        protected void bindView(View view, LocationAppItem item) {
            RowHolder holder = (RowHolder) view.getTag();
            holder.icon.setImageDrawable(item.icon);
            // Users are numbered from one in the label: user 0 shows just the name, and user 1
            // shows "Name (2)".
            holder.name.setText(item.userId > 0 ? item.name + " (" + (item.userId + 1) + ")" : item.name);
            // A position that is stored while the mode is MODE_CLOSE still shows as not set, and
            // the detail block is hidden.
            if (item.location == null || item.mode == LocationModeManager.MODE_CLOSE) {
                holder.state.setText(R.string.no_set);
                holder.layout.setVisibility(View.GONE);
            } else {
                holder.state.setText(R.string.set_up);
                holder.details.setText(item.address);
                holder.locationName.setText(item.building);
                holder.distance.setText(item.distance);
                holder.layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Java runs these field initialisers after super(itemView) returns, so each findView runs once
     * the base holder has its view.
     */
    static final class RowHolder extends BaseListAdapter.ItemHolder {
        final ImageView icon = findView(R.id.item_app_icon);
        final TextView name = findView(R.id.item_app_name);
        final TextView details = findView(R.id.item_app_location_details);
        final TextView distance = findView(R.id.item_app_location_distance);
        final TextView locationName = findView(R.id.item_app_location_name);
        final TextView state = findView(R.id.item_app_set_state);
        final LinearLayout layout = findView(R.id.item_app_location_layout);

        RowHolder(View itemView) {
            super(itemView);
        }
    }
}
