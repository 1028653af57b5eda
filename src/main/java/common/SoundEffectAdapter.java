/*
 * Shows one page of a shared list of effects in a RecyclerView. Each row is tied to a place in the
 * whole list by adding page * PAGE_SIZE to its row number, and getItemCount limits the rows to
 * PAGE_SIZE or to what is left. A tap passes the effect and its whole-list index to the listener.
 * The caller can store that index in selectedPosition, so the row shows as selected whenever it is
 * bound again, on whichever page it sits.
 */
package common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.virtualapp.R;

import java.util.List;

import app.api.NamedValue;
import app.api.UserStore;

/**
 * One page (16 entries from page * 16) of the sound effects of the float panel. Effects with
 * state 1 are for VIP users only; for others they are shown disabled.
 */
public class SoundEffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int PAGE_SIZE = 16;

    public interface OnSoundEffectSelectedListener {
        void onSoundEffectSelected(NamedValue info, int position);
    }

    private final Context context;
    private final List<NamedValue> effects;
    private final int page;
    private final OnSoundEffectSelectedListener listener;
    /**
     * Index into the whole list of the effect played last; -1 for none.
     */
    public int selectedPosition = -1;

    public SoundEffectAdapter(Context context, List<NamedValue> effects, int page, OnSoundEffectSelectedListener listener) {
        this.context = context;
        this.effects = effects;
        this.page = page;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.float_select_item_layout, parent, false);
        return new EffectHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final EffectHolder effectHolder = (EffectHolder) holder;
        // The row number only counts within this page, so the page offset is added; for example,
        // row 3 on page 2 is entry 3 + 2 * 16 = 35 of the whole list.
        final int index = position + page * PAGE_SIZE;
        final NamedValue effect = effects.get(index);
        effectHolder.nameView.setText(effect.key);
        // Only the text's enabled look depends on the VIP check; the click listener below is
        // attached in either case, so any blocking of a gated effect is left to the listener.
        effectHolder.nameView.setEnabled(effect.state != 1 || UserStore.getInstance(context).isVip());
        effectHolder.nameView.setSelected(index == selectedPosition);
        effectHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSoundEffectSelected(effect, index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A full page gives 16 rows; the last page gives the rest, for example 40 effects on page
        // 2: 40 > 48 is false, so 40 - 32 = 8 rows. With exactly 32 effects, page 1 gives 16 rows.
        // A page that starts at or past the end of the list would give zero or a negative count.
        return effects.size() > (page + 1) * PAGE_SIZE ? PAGE_SIZE : effects.size() - page * PAGE_SIZE;
    }

    static final class EffectHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        EffectHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.select_item_tv);
        }
    }
}
