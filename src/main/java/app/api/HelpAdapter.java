/*
 * Lists QuestionItem titles in a RecyclerView, numbering them from 1, and reports taps on a row to
 * the OnHelpItemClickListener passed to the constructor. The item list is kept as given and read
 * on every bind and count, so it must not be null.
 */
package app.api;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.virtualapp.R;

import java.util.List;

public final class HelpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<QuestionItem> items;
    private Context context;
    OnHelpItemClickListener listener;

    public interface OnHelpItemClickListener {

        void onItemClick(QuestionItem questionItem, int position);
    }

    public HelpAdapter(Context context, List<QuestionItem> items, OnHelpItemClickListener listener) {

        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.help_item, parent, false);
        HelpHolder holder = new HelpHolder(itemView);
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        HelpHolder helpHolder = (HelpHolder) holder;
        // Numbering is one-based: position 0 with title "Login" shows as "1.Login".
        helpHolder.titleView.setText(position + 1  + "." + items.get(position).title);
        if (listener != null) {

            // The click goes to the container view ll_wenti_1 rather than the whole item view. It
            // reports the item together with the position captured at bind time.
            helpHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    listener.onItemClick(items.get(position), position);
                }
            });
        }
    }

    @Override
    public final int getItemCount() {

        return items.size();
    }

    /**
     * Keeps the clickable container and the title view, each found once in the inflated help_item
     * layout.
     */
    public final class HelpHolder extends RecyclerView.ViewHolder {



        LinearLayout container;
        TextView titleView;


        public HelpHolder(View itemView) {

            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.ll_wenti_1);
            titleView = (TextView) itemView.findViewById(R.id.question_title);
        }
    }
}
