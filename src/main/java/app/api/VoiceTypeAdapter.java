/*
 * Shows one page of a shared VoiceTypeInfo list, 16 entries per page, so several adapters with
 * different page numbers can split the same list. Positions within a page are mapped to indexes in
 * the whole list. selectedPosition, the listener's position argument and setSelectedPosition all
 * use those whole-list indexes.
 */
package app.api;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.virtualapp.R;
import io.virtualapp.home.models.VoiceTypeInfo;

import java.util.List;

public class VoiceTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public interface OnVoiceTypeSelectedListener {

        void onVoiceTypeSelected(VoiceTypeInfo voiceTypeInfo, int position, boolean isSelected);
    }

    List<VoiceTypeInfo> voiceTypes;
    private static final String TAG = VoiceTypeAdapter.class.getSimpleName();

    private Context context;
    OnVoiceTypeSelectedListener listener;
    /**
     * Whole-list index of the selected entry. It starts at 0, so entry 0 shows as selected until
     * setSelectedPosition is called.
     */
    private int selectedPosition;
    private int page;

    public VoiceTypeAdapter(Context context, List<VoiceTypeInfo> voiceTypes, int page, OnVoiceTypeSelectedListener listener) {

        this.voiceTypes = voiceTypes;
        this.context = context;
        this.page = page;
        this.listener = listener;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.float_select_item_layout, parent, false);
        VoiceTypeHolder holder = new VoiceTypeHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final VoiceTypeHolder voiceTypeHolder = (VoiceTypeHolder) holder;
        // each page shows 16 entries
        final int finalPostion = position + page * 16;
        voiceTypeHolder.nameView.setText(voiceTypes.get(finalPostion).name);
        // Entries with mode 1 are disabled for users who are not VIP, and a disabled view does not
        // deliver clicks. All other cases re-enable the view, which a recycled holder needs.
        if (voiceTypes.get(finalPostion).mode == 1) {

            if (!UserStore.getInstance(context).isVip()) {

                voiceTypeHolder.nameView.setEnabled(false);
            } else {
                voiceTypeHolder.nameView.setEnabled(true);
            }
        } else {
            voiceTypeHolder.nameView.setEnabled(true);
        }
        voiceTypeHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap on a name that is already selected reports -1 and false without clearing
                // its state. Otherwise the view is marked at once and the whole-list index is
                // reported with true.
                if (voiceTypeHolder.nameView.isSelected()) {

                    if (listener != null) {
                        listener.onVoiceTypeSelected(voiceTypes.get(finalPostion), -1, false);
                    }
                } else {

                    voiceTypeHolder.nameView.setSelected(true);
                    if (listener != null) {
                        listener.onVoiceTypeSelected(voiceTypes.get(finalPostion), finalPostion, true);
                    }
                }
            }
        });

        if (finalPostion == selectedPosition) {
            voiceTypeHolder.nameView.setSelected(true);
        } else {
            voiceTypeHolder.nameView.setSelected(false);
        }

    }

    public void setSelectedPosition(int position) {

        this.selectedPosition = position;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {

        // Full pages hold 16 entries and the last page holds the remainder; for example, 40
        // entries give 16 on pages 0 and 1, and 40 - 2*16 = 8 on page 2.
        return voiceTypes.size() > (page + 1) * 16 ? 16 : voiceTypes.size() - page * 16;
    }


    public final class VoiceTypeHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public VoiceTypeHolder(View itemView) {

            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.select_item_tv);
        }

    }
}
