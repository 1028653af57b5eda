/*
 * Tracks selected row positions of a RecyclerView adapter as a list of Integer values. Each change
 * goes through setItemSelected, toggleSelection, selectRange, selectAll or clearSelection, which
 * edit the list, ask the adapter to rebind the affected rows and refresh cachedCount. maxCount
 * caps how many positions can be added, with -1 meaning no cap. The list can be saved to and
 * restored from a Bundle as a Serializable value, under a fixed key or a caller-given one.
 */
package app.api;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

/**
 * Adapter that enables selecting multiple items on a recycler view.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Kept in the order positions were added; the add paths check contains first, so a position
     * appears at most once.
     */
    protected ArrayList<Integer> selectedIndices = new ArrayList<Integer>();
    /**
     * -1 until the first updateCount call, then always equal to the list size after the last
     * change.
     */
    private int cachedCount = -1;
    private SelectionListener selectionListener;
    /**
     * -1 means no limit; once the cap is reached, new selections are silently ignored while
     * deselection still works.
     */
    private int maxCount = -1;

    protected SelectableAdapter(){
    }

    private void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @CallSuper
    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Tags each row view with its holder so code that only has the view can get back to the
        // holder; subclasses must call super, as CallSuper requires.
        holder.itemView.setTag(holder);
    }

    /**
     * Gates every add path; a subclass returning false makes selectAll select nothing and
     * toggleSelection change nothing.
     */
    public boolean isSelectable() {
        return true;
    }

    public final void setItemSelected(int position, boolean selected) {
        // When isSelectable is false, a request to select falls into the else branch and deselects
        // the position instead.
        if (isSelectable() && selected) {
            if (!selectedIndices.contains(position)) {
                if (maxCount==-1 || selectedIndices.size()<maxCount){
                    selectedIndices.add(position);
                    notifyItemChanged(position);
                }
            }
        } else {
            if (selectedIndices.contains(position)) {
                // Boxing is required: remove(int) would drop the entry at that index, so with [3,
                // 0] and position 0 it would remove 3, while remove(Integer) removes the value 0.
                selectedIndices.remove(Integer.valueOf(position));
                notifyItemChanged(position);
            }
        }
        updateCount();

    }

    /**
     * start is the anchor, stop the new end, and curMin..curMax the range selected before, with
     * negative bounds meaning there was none. For start 5, stop 8, curMin 5, curMax 10: 5..8 are
     * selected, 9 and 10 are cleared, and the curMin loop runs from 5 to below 5, so it does
     * nothing.
     */
    private void selectRange(int start, int stop, int curMin, int curMax) {
        // Clears everything in curMin..curMax except start, but does not itself select start;
        // start keeps whatever state it had.
        if (start==stop) {
            // Select only 1 item in the range
            for (int j=curMin; j<=curMax; j++) if (start!=j) setItemSelected(j, false);
            updateCount();
            return;
        }

        // Dragging upward: for start 5, stop 2, curMin 0, curMax 7, positions 2..5 are selected,
        // 0..1 and 6..7 are cleared.
        if (stop < start) {
            // Select all up to start
            for (int j=stop; j<=start; j++) setItemSelected(j, true);
            // Unselect previous range
            if (curMin>=0 && curMin<stop) {
                for (int j=curMin; j<stop; j++) if (start!=j) setItemSelected(j, false);
            }
            if (curMax>=0) {
                for (int j=start+1; j<=curMax; j++) setItemSelected(j, false);
            }
        } else { // stop > start
            // Select up to stop
            for (int j=start; j<=stop; j++) setItemSelected(j, true);
            // Unselect previous range
            if (curMax>=0 && curMax>stop) {
                for (int j=stop+1; j<=curMax; j++) if (start!=j) setItemSelected(j, false);
            }
            if (curMin>=0) {
                for (int j=curMin; j<start; j++) setItemSelected(j, false);
            }
        }
        updateCount();
    }

    private int getSelectedCount() {
        return selectedIndices.size();
    }

    private void clearSelection() {
        selectedIndices.clear();
        notifyDataSetChanged();
        updateCount();
    }

    private boolean isSelected(int position) {
        return selectedIndices.contains(position);
    }

    private Integer[] getSelectedItems() {
        return selectedIndices.toArray(new Integer[selectedIndices.size()]);
    }

    /**
     * isSelectable does not depend on i, so this selects either every position or none, and it
     * ignores maxCount.
     */
    private void selectAll() {
        int count = getItemCount();
        selectedIndices.clear();
        for (int i = 0; i < count; i++) {
            if (isSelectable())
                selectedIndices.add(i);
        }
        notifyDataSetChanged();
        updateCount();
    }

    /**
     * Returns true only when the position was added; removal, a full cap or a non-selectable
     * adapter all return false, and the row is still rebound in every selectable case.
     */
    private boolean toggleSelection(int position) {
        boolean wasSelected = false;
        if (isSelectable()) {
            if (selectedIndices.contains(position)) {
                selectedIndices.remove(Integer.valueOf(position));
            } else {
                if (maxCount==-1 || selectedIndices.size()<maxCount){
                    selectedIndices.add(position);
                    wasSelected = true;
                }
            }
            notifyItemChanged(position);
        }
        updateCount();
        return wasSelected;
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null || !savedInstanceState.containsKey("selected_indices")) {
            return;
        }
        // Unchecked cast of the stored Serializable; a stored null falls back to an empty list. No
        // rebind is requested, so the caller must refresh the rows.
        selectedIndices = (ArrayList<Integer>) savedInstanceState.getSerializable("selected_indices");
        if (selectedIndices == null) {
            selectedIndices = new ArrayList<Integer>();
        } else {
            updateCount();
        }
    }

    private void saveState(Bundle outState) {
        outState.putSerializable("selected_indices", selectedIndices);
    }


    /**
     * Same as restoreState but under the caller's key, pairing with saveStateTo.
     */
    private void restoreStateFrom(String key, Bundle savedInstanceState) {
        if (savedInstanceState == null || !savedInstanceState.containsKey(key)) {
            return;
        }
        selectedIndices = (ArrayList<Integer>) savedInstanceState.getSerializable(key);
        if (selectedIndices == null) {
            selectedIndices = new ArrayList<Integer>();
        } else {
            updateCount();
        }
    }

    private void saveStateTo(String key, Bundle outState) {
        outState.putSerializable(key, selectedIndices);
    }

    private void setSelectionListener(SelectionListener mSelectionListener) {
        this.selectionListener = mSelectionListener;
    }

    /**
     * Only refreshes the cached size; selectionListener is not called here.
     */
    private void updateCount(){
        if (cachedCount!=selectedIndices.size()){
            cachedCount = selectedIndices.size();
        }
    }

    public interface SelectionListener {
        void onSelectionChanged();
    }

    /**
     * An entry was picked; item is the entry the row shows.
     */
    public interface ItemSelectedListener {
        void onItemSelected(View view, Object item);
    }
}
