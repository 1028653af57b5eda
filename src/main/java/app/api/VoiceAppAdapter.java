/*
 * Lists MenuItem apps, each row with an icon, title, subtitle and a switch, and reports switch
 * flips to an OnAppSwitchListener with the row position. Two flags drive each row: selected
 * decides whether the row is active, and hidden sets the switch when it is. Active rows get an
 * enabled switch, gray_70 text, a hidden subtitle and a fully opaque icon. Inactive rows get a
 * disabled, unchecked switch, gray_80 text, a visible subtitle and a half-transparent icon. The
 * context serves only for colour lookups.
 */
package app.api;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import io.virtualapp.R;

import java.util.List;

public final class VoiceAppAdapter extends RecyclerView.Adapter{

    Context context;
    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List<MenuItem> items;
    /**
     * Read at the moment a switch changes, so it can be set or replaced after rows are bound.
     */
    public OnAppSwitchListener listener;

    private void setListener(OnAppSwitchListener onAppSwitchListener) {
        this.listener = onAppSwitchListener;
    }

    public interface OnAppSwitchListener {
        void onSwitchChanged(int position, boolean isChecked);
    }

    final class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView descView;
        Switch switchView;

        public AppViewHolder(View view){
            super(view);
            iconView = (ImageView) view.findViewById(R.id.iv_icon);
            nameView = (TextView) view.findViewById(R.id.tv_appName);
            descView = (TextView) view.findViewById(R.id.tv_app_desc);
            switchView = (Switch) view.findViewById(R.id.app_switch);
        }
    }

    public VoiceAppAdapter(Context ctx, List<MenuItem> list) {
        this.items = list ;
        this.context = ctx ;
    }


    private AppViewHolder createAppHolder(ViewGroup viewGroup){
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.voice_app_item_layout, viewGroup,
                false);
        return new AppViewHolder(view);
    }

    private void bindAppHolder(AppViewHolder holder, final int position){ final MenuItem info = items.get(position);
        holder.iconView.setImageDrawable(items.get(position).icon);
        holder.nameView.setText(items.get(position).title);
        holder.descView.setText(items.get(position).subtitle);

        // Same state rules as onBindViewHolder.
        if(info.selected){
            holder.switchView.setEnabled(true);

            if(info.hidden){
                holder.switchView.setChecked(true);
            }else{
                holder.switchView.setChecked(false);
            }

            holder.nameView.setTextColor(context.getResources().getColor(R.color.gray_70));
            holder.descView.setTextColor(context.getResources().getColor(R.color.gray_70));
            holder.descView.setVisibility(View.GONE);

            holder.iconView.setAlpha(1.0f);

        }else{
            holder.switchView.setEnabled(false);
            holder.switchView.setChecked(false);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.gray_80));
            holder.descView.setTextColor(context.getResources().getColor(R.color.gray_80));
            holder.descView.setVisibility(View.VISIBLE);

            holder.iconView.setAlpha(0.5f);
        }

        holder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(listener != null){
                    listener.onSwitchChanged(position,b);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        AppViewHolder holder1 = (AppViewHolder) holder;
        MenuItem info = items.get(i);
        holder1.iconView.setImageDrawable(items.get(i).icon);
        holder1.nameView.setText(items.get(i).title);
        holder1.descView.setText(items.get(i).subtitle);
        // Clearing the handler first stops the setChecked calls below from firing the one left
        // over from the holder's previous item. That handler would report a change the user never
        // made.
        holder1.switchView.setOnCheckedChangeListener(null);

        if(info.selected){
            holder1.switchView.setEnabled(true);

            // An active row's switch is on exactly when the item is hidden; for example, selected
            // true and hidden false gives an enabled switch in the off position.
            if(info.hidden){
                holder1.switchView.setChecked(true);
            }else{
                holder1.switchView.setChecked(false);
            }

            holder1.nameView.setTextColor(context.getResources().getColor(R.color.gray_70));
            holder1.descView.setTextColor(context.getResources().getColor(R.color.gray_70));
            holder1.descView.setVisibility(View.GONE);

            holder1.iconView.setAlpha(1.0f);

        }else{
            // An inactive row can't be toggled and is always shown off, whatever hidden holds.
            holder1.switchView.setEnabled(false);
            holder1.switchView.setChecked(false);
            holder1.nameView.setTextColor(context.getResources().getColor(R.color.gray_80));
            holder1.descView.setTextColor(context.getResources().getColor(R.color.gray_80));
            holder1.descView.setVisibility(View.VISIBLE);

            holder1.iconView.setAlpha(0.5f);
        }

        // Attached after all setChecked calls so that only user flips reach the listener. It
        // reports i, the position captured at this bind.
        holder1.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(listener != null){
                    listener.onSwitchChanged(i,b);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot false keeps the parent's layout params but leaves adding the row to
        // RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.voice_app_item_layout, viewGroup, false);
        return new AppViewHolder(view);
    }
}
