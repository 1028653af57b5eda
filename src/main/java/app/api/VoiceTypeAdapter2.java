/*
 * Shows one page of at most eight VoiceTypeInfo entries from a longer list; each adapter shows the
 * slice for its own page number. Each bind maps the page-local position to a list index and fills
 * the name and icon. It shows a VIP tag on mode 1 entries when the user is not VIP, marks the row
 * at selectedIndex, and forwards taps and long presses with the list index. A one-shot flag hands
 * the listener the icon view of slot 2 on the next bind.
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
import io.virtualapp.home.models.VoiceTypeInfo;

import java.util.List;

public final class VoiceTypeAdapter2 extends RecyclerView.Adapter {
    private static final String TAG = VoiceTypePresenter.class.getSimpleName();

    /**
     * Read by the binds and click handlers, while getItemCount reads allTypes; the constructor
     * sets both to the same list.
     */
    List<VoiceTypeInfo> voiceTypes;

    private List<VoiceTypeInfo> allTypes;
     VoiceTypeListener listener;
    private Context context;
    private int page;
    private int pageSize;
    private final LayoutInflater inflater;
    /**
     * Compared with itemIndex, the whole-list index. With eight per page, an index of 10 marks
     * slot 2 of page 1.
     */
    public int selectedIndex = 0;
    /**
     * Set by markAnimatePending and cleared after the slot-2 bind has called onItemBound, so each
     * mark yields at most one callback.
     */
    public boolean animatePending = false;

    public VoiceTypeAdapter2(Context ctx,List<VoiceTypeInfo> list,int page, VoiceTypeListener itemClickListener) {
        this.context = ctx;
        this.voiceTypes = list;
        // Fixed at eight entries per page; getItemCount, getItemId and both bind methods depend on
        // it.
        this.pageSize = 8;
        this.allTypes = list;
        this.page = page;
        this.inflater = LayoutInflater.from(ctx);
        this.listener = itemClickListener;
    }

    private VoiceTypeViewHolder createTypeHolder() {
        return new VoiceTypeViewHolder(this.inflater.inflate(R.layout.adapter_voice_change_type, null));
    }

    private void setSelectedIndex(int index) {
        this.selectedIndex = index;
        // Redraws every row so that both the old and new selected marks update. selectIndex sets
        // the value without redrawing, leaving the refresh to the caller.
        this.notifyDataSetChanged();
    }

    final class VoiceTypeViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private ImageView selectedView;
        private LinearLayout rootLayout;
        private ImageView vipTagView;

        public VoiceTypeViewHolder(View view) {
            super(view);
            this.iconView = (ImageView)view.findViewById(R.id.iv_voice_type);
            this.selectedView = (ImageView)view.findViewById(R.id.iv_selected);
            this.nameView = (TextView)view.findViewById(R.id.tv_voice_type_name);
            this.rootLayout = (LinearLayout)view.findViewById(R.id.ll_root);
            this.vipTagView = (ImageView)view.findViewById(R.id.vipTag);
            // -1 is MATCH_PARENT for the width. The height is two ninths of the screen width, for
            // example 240 px on a 1080 px wide screen.
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (ScreenUtils2.getScreenWidth(context) * 2.0F / 9.0F)));
        }
    }

    private void bindTypeHolder(VoiceTypeViewHolder holder,final int index) {
        // Position of the item in the whole list, not just this page
        final int itemIndex = index + this.page * this.pageSize;
        holder.nameView.setText(this.voiceTypes.get(itemIndex).name);
        if(this.voiceTypes.get(itemIndex).pitch == 0) {
            holder.iconView.setImageResource(R.drawable.voice_change_icon);
        } else {
            holder.iconView.setImageResource(this.voiceTypes.get(itemIndex).pitch);
        }

        if(!UserStore.getInstance(this.context).isVip() && this.voiceTypes.get(itemIndex).mode == 1) {
            holder.vipTagView.setVisibility(View.VISIBLE);
        } else {
            holder.vipTagView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VoiceTypeInfo voiceTypeInfo = VoiceTypeAdapter2.this.voiceTypes.get(itemIndex);
                if(VoiceTypeAdapter2.this.listener != null) {
                    VoiceTypeAdapter2.this.listener.onItemClick(voiceTypeInfo, itemIndex);
                }

            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                VoiceTypeInfo voiceTypeInfo = VoiceTypeAdapter2.this.voiceTypes.get(itemIndex);
                if(VoiceTypeAdapter2.this.listener != null) {
                    VoiceTypeAdapter2.this.listener.onItemLongClick(voiceTypeInfo);
                }
                return true;
            }
        });
        if(itemIndex == this.selectedIndex) {
            holder.selectedView.setVisibility(View.VISIBLE);
        } else {
            holder.selectedView.setVisibility(View.GONE);
        }

        if(this.animatePending && index == 2 && this.listener != null) {
            this.listener.onItemBound(holder.iconView, this.voiceTypes.get(itemIndex), index);
            this.animatePending = false;
        }

    }

    private int getSelectedIndex() {
        return this.selectedIndex;
    }

    private void selectIndex(int index) {
        this.selectedIndex = index;
    }

    private boolean isAnimatePending() {
        return this.animatePending;
    }

    private void markAnimatePending() {
        this.animatePending = true;
    }

    public int getItemCount() {
        // Counts a full page while more entries lie beyond this page, and otherwise the remainder.
        // With 20 entries, pages 0 and 1 give 8 and page 2 gives 20 - 16 = 4.
        int size = this.allTypes.size() > (this.page + 1) * this.pageSize ? this.pageSize : this.allTypes.size() - this.page * this.pageSize;
        return size;
    }

    public long getItemId(int index) {
        return this.page * this.pageSize + index;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int index) {
        VoiceTypeViewHolder holder1 = (VoiceTypeViewHolder)holder;
        // For example, page 2 and position 3 give 3 + 2 * 8 = 19.
        final int itemIndex = index + this.page * this.pageSize;
        holder1.nameView.setText(this.voiceTypes.get(itemIndex).name);
        // A pitch of 0 falls back to the default icon; any other value is used directly as a
        // drawable resource id.
        if(this.voiceTypes.get(itemIndex).pitch == 0) {
            holder1.iconView.setImageResource(R.drawable.voice_change_icon);
        } else {
            holder1.iconView.setImageResource(this.voiceTypes.get(itemIndex).pitch);
        }

        // The tag appears only for non-VIP users on entries with mode 1; for VIP users or other
        // modes it is hidden.
        if(!UserStore.getInstance(this.context).isVip() && this.voiceTypes.get(itemIndex).mode == 1) {
            holder1.vipTagView.setVisibility(View.VISIBLE);
        } else {
            holder1.vipTagView.setVisibility(View.GONE);
        }

        holder1.itemView.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // The entry is looked up again at click time from voiceTypes, using the itemIndex
                // captured at bind time.
                VoiceTypeInfo voiceTypeInfo = VoiceTypeAdapter2.this.voiceTypes.get(itemIndex);
                if(VoiceTypeAdapter2.this.listener != null) {
                    VoiceTypeAdapter2.this.listener.onItemClick(voiceTypeInfo, itemIndex);
                }

            }
        });
        holder1.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                VoiceTypeInfo voiceTypeInfo = VoiceTypeAdapter2.this.voiceTypes.get(itemIndex);
                if(VoiceTypeAdapter2.this.listener != null) {
                    VoiceTypeAdapter2.this.listener.onItemLongClick(voiceTypeInfo);
                }
                // Returning true consumes the long press, so a click is not also delivered.
                return true;
            }
        });
        // Both the visible and gone cases are set on every bind, because recycled holders keep the
        // previous item's state.
        if(itemIndex == this.selectedIndex) {
            holder1.selectedView.setVisibility(View.VISIBLE);
        } else {
            holder1.selectedView.setVisibility(View.GONE);
        }

        // Only page-local slot 2 triggers the callback, and only while the flag is set. Clearing
        // the flag here makes the callback fire once per markAnimatePending.
        if(this.animatePending && index == 2 && this.listener != null) {
            this.listener.onItemBound(holder1.iconView, this.voiceTypes.get(itemIndex), index);
            this.animatePending = false;
        }

    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VoiceTypeViewHolder(this.inflater.inflate(R.layout.adapter_voice_change_type, null));
    }

    public interface VoiceTypeListener {
        void onItemBound(View view, VoiceTypeInfo voiceTypeInfo, int index);
        void onItemClick(VoiceTypeInfo voiceTypeInfo, int index);
        void onItemLongClick(VoiceTypeInfo voiceTypeInfo);
    }
}
