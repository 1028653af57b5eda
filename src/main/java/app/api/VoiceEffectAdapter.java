/*
 * An expandable list adapter that shows two fixed groups, voice types and effects, each expanding
 * into one four-column grid of checkboxes. The chosen items are kept as two string lists holding
 * voice type names and effect keys. The constructor fills these from per-user preferences, or
 * selects everything on a user's first entry. The checkbox listeners in each grid cell add or
 * remove entries and notify an optional SelectionListener. saveSelections writes both lists back
 * as comma-joined strings and reports the unselected items to EventTracker.
 */
package app.api;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.virtualapp.R;
import io.virtualapp.home.models.VoiceTypeInfo;
import io.virtualapp.widgets.ExpandableGridview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jonathanfinerty.once.Once;

public class VoiceEffectAdapter extends BaseExpandableListAdapter {

    private static final String TAG = VoiceEffectAdapter.class.getSimpleName();
    /**
     * Header labels, indexed by group position; their count is the group count. Index 0 is the
     * voice type group and index 1 is the effect group, the same order getChild and getChildView
     * use.
     */
    public String[] groupNames = {
            "悬浮窗变声类型显示设置",
            "悬浮窗音效台显示设置"
    };
    public Context context;
    public List<VoiceTypeInfo> voiceTypes;
    public List<NamedValue> effectInfos;
    /**
     * Selection is tracked by string value, VoiceTypeInfo.name here and NamedValue.key below, and
     * tested with contains. Two items with equal names therefore share one selection state.
     */
    public List<String> selectedVoiceTypes;
    public List<String> selectedEffects;
    /**
     * May stay null; every callback site checks it first.
     */
    public SelectionListener listener;
    /**
     * The two source lists in group order: voiceTypes first, effectInfos second.
     */
    private List<List> childLists;
    /**
     * Index of the last clicked cell in each grid, with -1 meaning none. Only that cell shows its
     * sel_fg overlay.
     */
    int selectedVoiceTypePosition = -1;
    int selectedEffectPosition = -1;

    /**
     * The lists are stored by reference, not copied. loadSelections must run after they are
     * assigned, because the first-entry path iterates them.
     */
    public VoiceEffectAdapter(Context context, List<VoiceTypeInfo> voiceTypeInfoList, List<NamedValue> effectInfoList) {
        this.context = context;
        voiceTypes = voiceTypeInfoList;
        effectInfos = effectInfoList;
        childLists = new ArrayList<>();
        childLists.add(voiceTypes);
        childLists.add(effectInfos);
        selectedVoiceTypes = new ArrayList<>();
        selectedEffects = new ArrayList<>();
        loadSelections();
    }

    /**
     * The Once tag is a fixed phrase plus String.valueOf(userId), so each user has a separate
     * first-entry flag; a null id becomes the text "null". On the first run every item is
     * selected, and the tag is then marked done so later constructions read the stored strings.
     * Stored strings are split on commas, so "A,B" becomes entries A and B. An empty stored string
     * yields one empty entry, which matches no item.
     */
    private void loadSelections() {
        String userId = UserStore.getInstance(context).getUserId();
        if (!Once.beenDone("first entry float view item settings".concat(String.valueOf(userId)))) {
            // first time, everything is selected by default
            for (VoiceTypeInfo voiceType : voiceTypes) {
                selectedVoiceTypes.add(voiceType.name);
            }
            for (NamedValue effectInfo : effectInfos) {
                selectedEffects.add(effectInfo.key);
            }
            Once.markDone("first entry float view item settings".concat(String.valueOf(userId)));
        } else {
            String voiceTypeSelections = PreferenceStore.getInstance().getString(userId, "v_s");
            String[] parts = voiceTypeSelections.split(",");
            selectedVoiceTypes.addAll(Arrays.asList(parts));
            String effectSelections = PreferenceStore.getInstance().getString(userId, "e_s");
            parts = effectSelections.split(",");
            selectedEffects.addAll(Arrays.asList(parts));
        }
    }

    /**
     * Replaces any previous listener; only one is held.
     */
    private void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("deprecation")
    private ExpandableGridview createGridView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ExpandableGridview gridView = new ExpandableGridview(context);
        gridView.setLayoutParams(layoutParams);
        gridView.setHorizontalSpacing(1);
        gridView.setVerticalSpacing(1);
        gridView.setNumColumns(4);
        gridView.setGravity(Gravity.CENTER);
        return gridView;
    }

    /**
     * The two selection lists are joined with commas, and the trailing comma is trimmed only when
     * something was appended. For example, [A, B] becomes "A,B" and an empty list becomes "". The
     * results are stored under "v_s" and "e_s" for the current user id, the keys loadSelections
     * reads. One StringBuilder is reused throughout and cleared with delete(0, length) between
     * passes.
     */
    private void saveSelections() {
        String userId = UserStore.getInstance(context).getUserId();
        StringBuilder builder = new StringBuilder();
        for (String v : selectedVoiceTypes) {
            builder.append(v).append(',');
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        PreferenceStore.getInstance().putString(userId, "v_s", builder.toString());
        builder.delete(0, builder.length());
        for (String v : selectedEffects) {
            builder.append(v).append(',');
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        PreferenceStore.getInstance().putString(userId, "e_s", builder.toString());
        builder.delete(0, builder.length());
        // Collects the voice types that are not selected, in source-list order. For example, names
        // A, B, C with only B selected give "A,C".
        for (VoiceTypeInfo info : voiceTypes) {
            if (!selectedVoiceTypes.contains(info.name)) {
                builder.append(info.name).append(",");
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        // Captured before the builder is cleared, because the same builder then collects the
        // unselected effect keys.
        String v = builder.toString();
        builder.delete(0, builder.length());
        for (NamedValue info : effectInfos) {
            if (!selectedEffects.contains(info.key)) {
                builder.append(info.key).append(",");
            }
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        // Both unselected lists are sent together in one tracking call.
        EventTracker.track("2405", v, builder.toString(), null);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Object result = null;
        switch (groupPosition) {
            case 0:
                result = voiceTypes.get(childPosition);
                break;
            case 1:
                result = effectInfos.get(childPosition);
                break;
        }
        return result;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CheckableGridAdapter adapter = null;
        if (groupPosition == 0) {
            // Voice type grid: each cell's checkbox label is the item name, and its checked state
            // comes from selectedVoiceTypes.
            adapter = new CheckableGridAdapter(context, voiceTypes) {
                @Override
                final void bindView(View convertView, final Object obj, final int position) {
                    final VoiceTypeInfo info = (VoiceTypeInfo) obj;
                    CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.expand_child_checkbox);
                    final ImageView selImg = (ImageView) convertView.findViewById(R.id.sel_fg);
                    checkBox.setText(info.name);
                    // The checkbox is only ever set to checked here, when the name is already in
                    // the selection list.
                    if (selectedVoiceTypes.contains(info.name)) {
                        checkBox.setChecked(true);
                    }
                    // The overlay image reflects the checkbox state: one drawable when checked and
                    // another when unchecked.
                    if (checkBox.isChecked())
                        selImg.setImageDrawable(context.getResources().getDrawable(R.drawable.cur_sel_fg, null));
                    else
                        selImg.setImageDrawable(context.getResources().getDrawable(R.drawable.cur_sel_fg_uncheck, null));
                    // Only the last clicked cell, tracked in selectedVoiceTypePosition, shows the
                    // overlay; all others are GONE.
                    if (position == selectedVoiceTypePosition)
                        selImg.setVisibility(View.VISIBLE);
                    else
                        selImg.setVisibility(View.GONE);
                    // A click records this cell's index and requests a redraw, so the overlay
                    // moves to the clicked cell.
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectedVoiceTypePosition = position;
                            notifyDataSetChanged();
                        }
                    });
                    // Registered after the initial setChecked above, so binding a fresh cell does
                    // not fire it. Checking adds the item name and unchecking removes one
                    // occurrence. The listener then gets the item in either direction and must
                    // read the list to tell which.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                selectedVoiceTypes.add(voiceTypes.get(position).name);
                            } else {
                                selectedVoiceTypes.remove(voiceTypes.get(position).name);
                            }
                            if (listener != null)
                                listener.onVoiceTypeSelected(voiceTypes.get(position));
                        }
                    });
                }

                // Repeats bindView's steps but takes the item already typed as VoiceTypeInfo.
                private void bindVoiceType(View v, final VoiceTypeInfo info, final int position) {
                    CheckBox checkBox = (CheckBox) v.findViewById(R.id.expand_child_checkbox);
                    final ImageView selImg = (ImageView) v.findViewById(R.id.sel_fg);
                    checkBox.setText(info.name);
                    if (selectedVoiceTypes.contains(info.name)) {
                        checkBox.setChecked(true);
                    }
                    if (checkBox.isChecked())
                        selImg.setImageDrawable(context.getResources().getDrawable(R.drawable.cur_sel_fg, null));
                    else
                        selImg.setImageDrawable(context.getResources().getDrawable(R.drawable.cur_sel_fg_uncheck, null));
                    if (position == selectedVoiceTypePosition)
                        selImg.setVisibility(View.VISIBLE);
                    else
                        selImg.setVisibility(View.GONE);
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectedVoiceTypePosition = position;
                            notifyDataSetChanged();
                        }
                    });
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                selectedVoiceTypes.add(voiceTypes.get(position).name);
                            } else {
                                selectedVoiceTypes.remove(voiceTypes.get(position).name);
                            }
                            if (listener != null)
                                listener.onVoiceTypeSelected(voiceTypes.get(position));
                        }
                    });
                }
            };
        } else if (groupPosition == 1) {
            // Effect grid: it follows the voice type grid step by step, but uses the effect key as
            // label, selectedEffects, selectedEffectPosition and onEffectSelected.
            adapter = new CheckableGridAdapter(context, effectInfos) {
                @Override
                final void bindView(View convertView, final Object obj, final int position) {
                    final NamedValue effectInfo = (NamedValue) obj;
                    CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.expand_child_checkbox);
                    final ImageView selImg = (ImageView) convertView.findViewById(R.id.sel_fg);
                    checkBox.setText(effectInfo.key);
                    if (selectedEffects.contains(effectInfo.key)) {
                        checkBox.setChecked(true);
                    }
                    if (checkBox.isChecked())
                        selImg.setImageDrawable(context.getResources().getDrawable(R.drawable.cur_sel_fg, null));
                    else
                        selImg.setImageDrawable(context.getResources().getDrawable(R.drawable.cur_sel_fg_uncheck, null));
                    // Only the cell at selectedEffectPosition shows the overlay.
                    if (position == selectedEffectPosition)
                        selImg.setVisibility(View.VISIBLE);
                    else
                        selImg.setVisibility(View.GONE);
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectedEffectPosition = position;
                            notifyDataSetChanged();
                        }
                    });
                    // Adds or removes this effect's key, then reports the effect to the listener
                    // whatever the new state.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                selectedEffects.add(effectInfos.get(position).key);
                            } else {
                                selectedEffects.remove(effectInfos.get(position).key);
                            }
                            if (listener != null)
                                listener.onEffectSelected(effectInfos.get(position));
                        }
                    });
                }

                // Repeats the effect bindView's steps but takes the item already typed as
                // NamedValue.
                private void bindEffect(View v, final NamedValue effectInfo, final int position) {
                    CheckBox checkBox = (CheckBox) v.findViewById(R.id.expand_child_checkbox);
                    final ImageView selImg = (ImageView) v.findViewById(R.id.sel_fg);
                    checkBox.setText(effectInfo.key);
                    if (selectedEffects.contains(effectInfo.key)) {
                        checkBox.setChecked(true);
                    }
                    if (checkBox.isChecked())
                        selImg.setImageDrawable(context.getResources().getDrawable(R.drawable.cur_sel_fg, null));
                    else
                        selImg.setImageDrawable(context.getResources().getDrawable(R.drawable.cur_sel_fg_uncheck, null));
                    if (position == selectedEffectPosition)
                        selImg.setVisibility(View.VISIBLE);
                    else
                        selImg.setVisibility(View.GONE);
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectedEffectPosition = position;
                            notifyDataSetChanged();
                        }
                    });
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                selectedEffects.add(effectInfos.get(position).key);
                            } else {
                                selectedEffects.remove(effectInfos.get(position).key);
                            }
                            if (listener != null)
                                listener.onEffectSelected(effectInfos.get(position));
                        }
                    });
                }
            };
        }
        // The grid settings match createGridView.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ExpandableGridview gridView = new ExpandableGridview(context);
        gridView.setLayoutParams(layoutParams);
        gridView.setHorizontalSpacing(1);
        gridView.setVerticalSpacing(1);
        gridView.setNumColumns(4);
        gridView.setGravity(Gravity.CENTER);
        // Attaches the adapter chosen above, which is null for an unknown group.
        gridView.setAdapter(adapter);
        return gridView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has exactly one child, the whole grid, so the individual items are cells
        // inside it and not list children.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the header label string for the group.
        return groupNames[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return groupNames.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.expand_list_first, parent, false);
            holder = new GroupHolder();
            holder.label = (TextView) convertView.findViewById(R.id.label_group_normal);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.label.setText(groupNames[groupPosition]);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Called after the matching selection list has been updated, with the item whose checkbox
     * changed.
     */
    public interface SelectionListener {
        void onVoiceTypeSelected(VoiceTypeInfo info);

        void onEffectSelected(NamedValue info);
    }

    /**
     * Caches the header TextView, so rebinding a recycled header only sets text.
     */
    static final class GroupHolder {

        TextView label;
    }
}
