/*
 * Shows a list of apps as rows with icon, name and a pick marker, and reports taps on the marker
 * to a listener by adapter position. The caller owns the list and the listener, and the adapter
 * only reads the list when binding. The pick marker's image depends on one flag set at
 * construction, so every row shows the same selected or unselected image.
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

import java.util.List;

public final class AddWhiteListAdapter extends RecyclerView.Adapter<AddWhiteListAdapter.WhiteListHolder> {
  private List<AppInfo2> apps;
  /**
   * Applies to all rows alike: true draws every pick marker as selected, false as not selected.
   */
  private boolean selected;
  private Context context;

  OnItemClickListener listener;

  public AddWhiteListAdapter(Context context, List<AppInfo2> appInfos, boolean selected, OnItemClickListener l) {
    this.context = context;
    this.apps = appInfos;
    this.selected = selected;
    this.listener = l;
  }

  @Override
  public WhiteListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_white_list, parent, false);
    final WhiteListHolder holder = new WhiteListHolder(view);
    // The click handler is attached once per holder at creation rather than on each bind, so it
    // reads the position at click time. NO_POSITION appears while the row is being removed or the
    // data is changing, and such clicks are dropped.
    holder.check.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int pos = holder.getAdapterPosition();
        if (pos != RecyclerView.NO_POSITION) {
          if (listener != null) {
            listener.onItemClick(pos);
          }
        }
      }
    });
    return holder;
  }

  @Override
  public void onBindViewHolder(WhiteListHolder holder, int position) {
    final AppInfo2 app = apps.get(position);
    holder.icon.setImageDrawable(app.getIcon());
    holder.name.setText(app.getName());
    if (selected) {
      holder.check.setImageResource(R.drawable.app_dialog_selected);
    } else {
      holder.check.setImageResource(R.drawable.app_dialog_select);
    }
  }

  @Override
  public int getItemCount() {
    // Treats a null list as empty so the view can be laid out before data arrives.
    return apps == null ? 0 : apps.size();
  }

  /**
   * Empties and refills the same list object the caller passed in, so the caller's list changes
   * too; apps must not be null here.
   */
  private void replaceItems(List<AppInfo2> items) {
    apps.clear();
    apps.addAll(items);
    notifyDataSetChanged();
  }

  private void setListener(OnItemClickListener l) {
    this.listener = l;
  }

  public static final class WhiteListHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public ImageView check;
    public TextView name;

    public WhiteListHolder(View itemView) {
      super(itemView);
      icon = (ImageView) itemView.findViewById(R.id.item_app_icon);
      check = (ImageView) itemView.findViewById(R.id.iv_pick);
      name = (TextView) itemView.findViewById(R.id.item_app_name);
    }
  }

  public interface OnItemClickListener {
    void onItemClick(int pos);
  }
}
