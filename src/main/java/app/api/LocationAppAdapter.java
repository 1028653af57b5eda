/*
 * Binds rows of apps and their location settings on top of BaseListAdapter. createView inflates
 * the row and stores a LocationAppHolder in the view's tag, and bindView later reads that tag to
 * fill in a LocationData item. Each row shows the app icon, the label and a set or not-set state.
 * A detail block with the details, place name and distance appears only when a location is set.
 */
package app.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.virtualapp.R;

/**
 * App Adapter
 */
public final class LocationAppAdapter extends BaseListAdapter {

  static final class LocationAppHolder extends BaseListAdapter.ItemHolder {
    /**
     * These initializers run after the super constructor returns, so whatever super(itemView)
     * stores is in place before findView is called.
     */
    final ImageView icon = (ImageView) findView(R.id.item_app_icon);
    final TextView name = (TextView) findView(R.id.item_app_name);
    final TextView details = (TextView) findView(R.id.item_app_location_details);
    final TextView distance = (TextView) findView(R.id.item_app_location_distance);
    final TextView locationName = (TextView) findView(R.id.item_app_location_name);
    final TextView setState = (TextView) findView(R.id.item_app_set_state);
    final LinearLayout layout = (LinearLayout) findView(R.id.item_app_location_layout);


    public LocationAppHolder(View itemView) {
      super(itemView);
    }
  }

  public LocationAppAdapter(Context cotext) {
    super(cotext);
  }

  @Override
  public void bindView(View view, Object object) {
    LocationData data = (LocationData) object;
    // The tag is set in createView, so this cast relies on the row view having come from
    // createView.
    LocationAppHolder holder = (LocationAppHolder) view.getTag();
    holder.icon.setImageDrawable(data.icon);
    // A user id above 0 adds a suffix one higher than the id: userId 1 shows "Label (2)", while
    // userId 0 shows the label alone.
    if (data.userId > 0) {
      holder.name.setText(data.label +" (" + (data.userId + 1) + ")");
    } else {
      holder.name.setText(data.label);
    }
    // A row counts as not set when there is no location or the state is 0. The detail block is
    // hidden then and shown again when a set item is bound, so recycled rows don't keep the wrong
    // visibility.
    if (data.location == null || data.state == 0) {//未设置
      holder.setState.setText(R.string.no_set);
      holder.layout.setVisibility(View.GONE);
    } else {
      holder.setState.setText(R.string.set_up);
      holder.details.setText(data.label2);
      // The place name comes from filePath and the distance from tag, because the LocationData
      // fields are reused for these texts.
      holder.locationName.setText(data.filePath);
      holder.distance.setText(data.tag);
      holder.layout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public View createView(int position, ViewGroup parent) {
    View itemView = inflateItemView(R.layout.item_location_app, parent);
    LocationAppHolder holder = new LocationAppHolder(itemView);
    itemView.setTag(holder);
    return itemView;
  }

  /**
   * Repeats bindView's binding as a static method that takes a typed LocationData.
   */
  private static void bindLocation(View view, LocationData data) {
    LocationAppHolder holder = (LocationAppHolder) view.getTag();
    holder.icon.setImageDrawable(data.icon);
    if (data.userId > 0) {
      holder.name.setText(data.label +" (" + (data.userId + 1) + ")");
    } else {
      holder.name.setText(data.label);
    }

    if (data.location == null || data.state == 0) {//未设置
      holder.setState.setText(R.string.no_set);
      holder.layout.setVisibility(View.GONE);
    } else {
      holder.setState.setText(R.string.set_up);
      holder.details.setText(data.label2);
      holder.locationName.setText(data.filePath);
      holder.distance.setText(data.tag);
      holder.layout.setVisibility(View.VISIBLE);
    }
  }
}
