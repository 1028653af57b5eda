/*
 * Shows a list of Tooltip entries as voice change types, each with a name, an icon and, for
 * non-VIP users, a VIP tag, and marks the selected row with a check icon. Taps are reported to
 * OnVoiceChangeTypeListener. The adapter clears its own selection when the selected row is tapped
 * again. A newly chosen row is only marked after the caller passes its index to
 * setSelectedPosition, which rebinds every row.
 */
package app.api;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.virtualapp.R;

import java.util.List;

public final class VoiceChangeTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Tooltip> voiceChangeTypes;
    /**
     * Index of the marked row, or -1 for none; no row is marked at first.
     */
    int selectedPosition = -1;
    OnVoiceChangeTypeListener listener;
    private Context context;

    public interface OnVoiceChangeTypeListener {

        void onTypeSelected(Tooltip tooltip, int index, boolean isSelected);
    }

    public VoiceChangeTypeAdapter(List<Tooltip> voiceChangeTypes, Context context, OnVoiceChangeTypeListener listener) {

        this.voiceChangeTypes = voiceChangeTypes;
        this.context = context;
        this.listener = listener;

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.adapter_voice_change_type, parent, false);
        VoiceChangeTypeHolder typeHolder = new VoiceChangeTypeHolder(itemView);
        return typeHolder;


    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        VoiceChangeTypeHolder typeHolder = (VoiceChangeTypeHolder) holder;
        typeHolder.nameView.setText(voiceChangeTypes.get(position).text);
        // The entry's height field holds a drawable resource id here; 0 means none was given, and
        // the row falls back to voice_change_icon.
        if (voiceChangeTypes.get(position).height == 0) {
            typeHolder.iconView.setImageResource(R.drawable.voice_change_icon);
        } else {

            typeHolder.iconView.setImageResource(voiceChangeTypes.get(position).height);
        }
        // The VIP tag appears only for users who are not VIP and only on entries whose visible
        // field is 1; VIP users never see it.
        if (!UserStore.getInstance(context).isVip()) {

            if (voiceChangeTypes.get(position).visible == 1) {

                typeHolder.vipTagView.setVisibility(View.VISIBLE);
            } else {

                typeHolder.vipTagView.setVisibility(View.GONE);
            }
        } else {

            typeHolder.vipTagView.setVisibility(View.GONE);
        }

        typeHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the marked row resets the selection to -1 and reports index -1 with
                // false. Tapping any other row reports its position with true and leaves
                // selectedPosition for setSelectedPosition to change.
                if (position == selectedPosition) {

                    selectedPosition = -1;
                    if (listener != null) {
                        listener.onTypeSelected(voiceChangeTypes.get(position), selectedPosition, false);
                    }
                } else {

                    if (listener != null) {
                        listener.onTypeSelected(voiceChangeTypes.get(position), position, true);
                    }
                }

            }
        });
        if (position == selectedPosition) {

            typeHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            typeHolder.selectedIcon.setVisibility(View.GONE);
        }


    }

    /**
     * Records the chosen index and calls notifyDataSetChanged so every bound row redraws its check
     * icon; -1 clears the mark.
     */
    public final void setSelectedPosition(int index) {

        this.selectedPosition = index;
        notifyDataSetChanged();

    }

    @Override
    public final int getItemCount() {

        return voiceChangeTypes.size();
    }

    public final class VoiceChangeTypeHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private ImageView selectedIcon;
        private TextView nameView;
        private LinearLayout rootLayout;
        private ImageView vipTagView;

        public VoiceChangeTypeHolder(View itemView) {

            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_voice_type);
            selectedIcon = (ImageView) itemView.findViewById(R.id.iv_selected);
            nameView = (TextView) itemView.findViewById(R.id.tv_voice_type_name);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
            vipTagView = (ImageView) itemView.findViewById(R.id.vipTag);
            // Each row's height is fixed at two ninths of the screen width; for example, 1080 px
            // wide gives (int) (1080*2f/9) = 240 px.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenUtils2.getScreenWidth(context)*2f/9)));
        }
    }
}
