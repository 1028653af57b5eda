/*
 * Shows a checklist of FeedbackItem rows in a RecyclerView, where the last row is an "other" entry
 * with a free-text field. Each item's content doubles as its answer: "0" when unchecked, "1" when
 * checked, and the typed text for the last row. Checked items are collected in selectedItems,
 * which setItems clears, and onBindViewHolder restores each row's check box from that list.
 * Tapping a row toggles its box, except the last row while its text is empty, which shows a toast
 * instead.
 */
package app.api;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.virtualapp.R;
import io.virtualapp.home.net.bean.FeedbackListInfo.FeedbackItem;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAdapter extends RecyclerView.Adapter {

    private final static String TAG = FeedbackAdapter.class.getSimpleName();

    public List<FeedbackItem> items;
    /**
     * Items in the order they were checked. Unchecking removes an item through List.remove, which
     * matches by equals.
     */
    public List<FeedbackItem> selectedItems;

    Context context;

    private LayoutInflater inflater;

    public FeedbackAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        selectedItems = new ArrayList<>();
        this.context = context;
    }

    private FeedbackViewHolder createViewHolder() {
        return new FeedbackViewHolder(inflater.inflate(R.layout.adapter_feedback, null));
    }

    /**
     * Also clears selectedItems, so selections from an earlier list never carry over.
     */
    private void setItems(List<FeedbackItem> items) {
        this.items = items;
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Binds a row like onBindViewHolder, but resets content to "0" on every call and leaves the
     * box's checked state as the holder had it.
     */
    private void bindFeedbackItem(final FeedbackViewHolder holder, final int position) {

        final FeedbackItem item = items.get(position);
        item.setContent("0");

        holder.appName.setText(item.getName());

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (position == items.size() - 1) {
                        // 其他，自己填写
                        String content = holder.otherEdit.getText().toString();
                        item.setContent(content);

                        selectedItems.add(item);

                    } else {
                        item.setContent("1");
                        selectedItems.add(item);
                    }
                } else {
                    item.setContent("0");
                    selectedItems.remove(item);
                }
            }
        });

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == items.size() - 1 && TextUtils.isEmpty(holder.otherEdit.getText().toString())) {
                    Toast.makeText(context, "请填写您支持的APP", Toast.LENGTH_SHORT).show();
                } else {
                    holder.checkBox.setChecked(!(holder.checkBox.isChecked()));
                }
            }
        });
        if (position == items.size() - 1) {
            holder.otherEdit.setVisibility(View.VISIBLE);
            holder.otherEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    item.setContent(s.toString());
                }
            });

        } else {
            holder.otherEdit.setVisibility(View.GONE);
        }
    }


    private List<FeedbackItem> getItems() {
        return items;
    }

    private List<FeedbackItem> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {

        final FeedbackViewHolder holder = (FeedbackViewHolder) holder1;

        final FeedbackItem item = items.get(position);
        // A rebound row keeps its choice: the box shows it, and only an unpicked item reads "0".
        // The listener of the holder's last item is taken off first, so it hears none of this.
        boolean selected = selectedItems.contains(item);
        if (!selected) {
            item.setContent("0");
        }

        holder.appName.setText(item.getName());
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selected);

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The last position is the free-text row. Its answer is the text in the field
                    // at the moment it is checked, rather than "1".
                    if (position == items.size() - 1) {
                        // 其他，自己填写
                        String content = holder.otherEdit.getText().toString();
                        item.setContent(content);
                        selectedItems.add(item);

                    } else {
                        item.setContent("1");
                        selectedItems.add(item);
                    }
                } else {
                    item.setContent("0");
                    selectedItems.remove(item);
                }
            }
        });

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last row, an empty text field blocks the toggle, so a row tap cannot
                // check a blank "other" answer.
                if (position == items.size() - 1 && TextUtils.isEmpty(holder.otherEdit.getText().toString())) {
                    Toast.makeText(context, "请填写您支持的APP", Toast.LENGTH_SHORT).show();
                } else {
                    // Flipping the box fires the check listener above, which updates content and
                    // selectedItems.
                    holder.checkBox.setChecked(!(holder.checkBox.isChecked()));
                }
            }
        });

        if (position == items.size() - 1) {
            holder.otherEdit.setVisibility(View.VISIBLE);
            holder.otherEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Keeps content in step with the field after each edit, so a checked last row
                // reports its latest text.
                @Override
                public void afterTextChanged(Editable s) {
                    item.setContent(s.toString());
                }
            });

        } else {
            // Other rows hide the field, since a recycled holder may have shown it for the last
            // row.
            holder.otherEdit.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FeedbackViewHolder(inflater.inflate(R.layout.adapter_feedback, null));
    }

    final class FeedbackViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView appName;
        LinearLayout root;
        EditText otherEdit;

        public FeedbackViewHolder(View itemView) {
            super(itemView);

            checkBox = (CheckBox) itemView.findViewById(R.id.cb_tip);
            appName = (TextView) itemView.findViewById(R.id.tv_appName);
            root = (LinearLayout) itemView.findViewById(R.id.ll_root);
            otherEdit = (EditText) itemView.findViewById(R.id.et_other);
        }
    }

}
