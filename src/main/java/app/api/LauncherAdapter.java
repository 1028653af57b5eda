/*
 * Feeds a RecyclerView grid of launcher entries from the items list, with an optional header view
 * at adapter position 0 that shifts every item position by one while it is set. Binding branches
 * on the item type. Package items get an icon, a name, a first-open dot, a user-index label and
 * click and long-click handlers. Recommended entries get a cover or the fixed course icon plus a
 * badge. Each bound holder is indexed by data index in viewHolders, and each package item's data
 * index is written to a preferences cache keyed by package name plus user id. Clicks go out
 * through ItemSelectListener and AppActionListener, while the adapter itself only moves, replaces,
 * adds and removes list entries and notifies the view.
 */
package app.api;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.virtualapp.R;
import io.virtualapp.home.HomeActivity;
import io.virtualapp.home.net.bean.RecommAppInfo;
import io.virtualapp.widgets.LabelView;
import io.virtualapp.widgets.LauncherIconView;

import java.util.List;

/**
 * Uses the raw adapter type, so onBindViewHolder and onViewAttachedToWindow cast every holder to
 * AppViewHolder, which is the only holder type onCreateViewHolder produces.
 */
public final class LauncherAdapter
        extends RecyclerView.Adapter {

    /**
     * Header view type; 2 is the only other type getItemViewType returns, and onCreateViewHolder
     * feeds these values back through getItemViewType.
     */
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 2;

    private static final String TAG = HomeActivity.class.getSimpleName();

    /**
     * Backing list, held by reference from setItems; it may be null, which getItemCount and
     * getAppCount treat as empty.
     */
    public List<AppInfo2> items;
    /**
     * Read by ItemClickListener at click time; while it is null, clicks on package items are
     * ignored.
     */
    public ItemSelectListener selectListener;
    /**
     * When non-null, it takes adapter position 0 and shifts every item by one; see toDataIndex.
     */
    public View headerView;
    /**
     * Maps a data index to the holder last bound to it; bindItem keeps each holder under at most
     * one key.
     */
    private SparseArray<AppViewHolder> viewHolders = new SparseArray<AppViewHolder>();
    /**
     * Selects the grey background in getBackgroundColor; a change only affects views bound
     * afterwards, since setDimmed does not notify.
     */
    public boolean dimmed = false;
    private LayoutInflater inflater;
    /**
     * Preferences store mapping package-plus-user-id keys to list indices, opened for the owner
     * package name given to the constructor.
     */
    private PrefsHelper positionCache;
    private Context context;
    /**
     * Layout of the holder currently showing the course entry, or null; cleared when that holder
     * is rebound to another item.
     */
    public View courseItemView;
    /**
     * Target for long clicks on apps and for clicks on recommended or course entries; while it is
     * null, those events are dropped.
     */
    AppActionListener actionListener;

    public LauncherAdapter(Context context, AppActionListener actionListener, String ownerPackageName) {
        this.inflater = LayoutInflater.from(context);
        this.actionListener = actionListener;
        this.positionCache = new PrefsHelper(context, ownerPackageName);
        this.context = context;
    }

    /**
     * Moves the entry at adapter position fromPosition to toPosition and notifies the view.
     * Example with a header: moving 3 to 5 removes data index 2 and reinserts it at data index 4,
     * because the removal first shifts later entries down by one.
     */
    private void moveItem(int fromPosition, int toPosition) {
        new StringBuilder("moveItem  pos = ")
            .append(fromPosition).append(" targetPos = ")
            .append(toPosition);
        // neither the header nor a recommended app can be a drop target
        if (headerView != null && toPosition == 0) {
            return;
        }
        // The target is looked up before the removal, so the check sees what currently sits at
        // toPosition.
        AppInfo2 item = this.items.get(this.toDataIndex(toPosition));
        boolean isRecommApp = item instanceof RecommAppInfo;
        if (isRecommApp) {
            return;
        }

        AppInfo2 removedItem = this.items.remove(this.toDataIndex(fromPosition));
        this.items.add(this.toDataIndex(toPosition), removedItem);
        this.notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Swaps in a new entry at an adapter position, which must not be the header's: toDataIndex
     * would give -1 and set would throw.
     */
    private void replaceItem(int toPosition, AppInfo2 item) {
        this.items.set(this.toDataIndex(toPosition), item);
        this.notifyItemChanged(toPosition);
    }

    /**
     * Full refresh, because adding or removing the header shifts every adapter position by one.
     */
    private void setHeaderView(View headerView) {
        this.headerView = headerView;
        this.notifyDataSetChanged();
    }

    private void setSelectListener(ItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * In a staggered grid, makes the cell at layout position 0 span every column and turns full
     * span off for every other cell.
     */
    private void markFullSpan(AppViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if ((lp != null) && (lp instanceof StaggeredGridLayoutManager.LayoutParams)) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(holder.getLayoutPosition() == 0);
        }
    }

    /**
     * Fills a holder for one adapter position; the header position is skipped because the header
     * view comes fully built. Package items and recommended entries take separate branches, and an
     * item of neither type leaves the holder showing what it was last bound to.
     */
    private void bindItem(final AppViewHolder holder, int position) {
        if (getItemViewType(position) != VIEW_TYPE_HEADER) {
            int dataIndex = toDataIndex(position);
            // A recycled holder may still be registered under the index it showed before, so that
            // entry is dropped first; otherwise getViewHolder could return a holder that now shows
            // a different item.
            int previousKey = viewHolders.indexOfValue(holder);
            if (previousKey >= 0) {
                viewHolders.removeAt(previousKey);
            }
            viewHolders.append(dataIndex, holder);
            // The holder is being reused; if it was the course cell, the reference is released
            // here and set again below only when the new item is the course entry.
            if (courseItemView != null && courseItemView == holder.itemLayout) {
                courseItemView = null;
            }
            AppInfo2 info = items.get(dataIndex);
            // Only items that are also InstalledAppItem get the numbered label below.
            if (info instanceof PackageItem) {
                InstalledAppItem installedAppItem = null;
                if (info instanceof InstalledAppItem) {
                    installedAppItem = (InstalledAppItem) info;
                }
                //app
                holder.backgroundColor = getBackgroundColor();
                holder.iconView.setImageDrawable(info.getIcon());
                holder.nameView.setText(info.getName());
                // The dot marks an app that has not been opened yet, but it stays hidden while the
                // item is still loading.
                if (info.isFirstOpen() && !info.isLoading()) {
                    holder.firstOpenDot.setVisibility(View.VISIBLE);
                } else {
                    holder.firstOpenDot.setVisibility(View.GONE);
                }
                holder.itemView.setBackgroundColor(holder.backgroundColor);
                // A new listener is created on each bind, so the click reports the item bound now
                // rather than one from an earlier use of this holder.
                holder.itemView.setOnClickListener(new ItemClickListener(this, holder, info));
                if (installedAppItem != null) {
                    holder.spaceIndexLabel.setVisibility(View.VISIBLE);
                    // The integer addition happens before string concatenation, so user id 0 shows
                    // as 1 and user id 2 as 3.
                    holder.spaceIndexLabel.setText(1 + installedAppItem.userId + "");
                } else {
                    holder.spaceIndexLabel.setVisibility(View.INVISIBLE);
                }

                if (info.isLoading()) {
                    holder.iconView.setProgress(100, false);
                } else {
                    holder.iconView.setProgress(100, false);
                }
                // Records the index in items under the same package-plus-user key that
                // savePositions uses.
                positionCache.putInt(info.getPackageName() + info.getUserId(), dataIndex);

                // Compared against a fixed placeholder name; the cast assumes such an item's icon
                // is an AnimationDrawable and throws ClassCastException otherwise.
                if (info.getName().equals("加载中请稍后...")) {
                    AnimationDrawable drawable = (AnimationDrawable) holder.iconView.getDrawable();
                    drawable.start();
                }
                holder.recomImage.setVisibility(View.GONE);
                // Returning true consumes the long press, so no click follows it, even while
                // actionListener is null.
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    public final boolean onLongClick(View v) {
                        if (actionListener != null) {
                            actionListener.onAppLongClicked(holder);
                        }
                        return true;
                    }
                });

            } else if (info instanceof RecommAppInfo) {
                //recommapp
                final RecommAppInfo recommInfo = (RecommAppInfo) info;
                // A fixed package name marks the tutorial entry, which gets a bundled icon and the
                // course click instead of the recommendation click.
                if (recommInfo.getPackageName().equals("com.course")) {
                    ImageLoader2.with(context).load(context.getResources().getDrawable(R.drawable.app_course))
                        .into(holder.iconView);
                    holder.nameView.setText("使用教程");
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null) {
                                actionListener.onCourseClicked();
                            }
                        }
                    });
                    holder.recomImage.setImageDrawable(null);
                    // Remembers this cell's layout so callers can reach the course entry through
                    // getCourseItemView.
                    courseItemView = holder.itemLayout;
                } else {
                    // Without a cover, the icon is cleared so a recycled holder does not keep a
                    // previous app's image.
                    if (!TextUtils.isEmpty(recommInfo.getCover())) {
                        ImageLoader2.with(context).load(recommInfo.getCover())
                            .into(holder.iconView);
                    } else {
                        holder.iconView.setImageDrawable(null);
                    }
                    holder.nameView.setText(recommInfo.getName());
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (actionListener != null) {
                                actionListener.onRecommAppClicked(recommInfo);
                            }
                        }
                    });
                    holder.recomImage.setImageDrawable(context.getResources().getDrawable(R.drawable.app_recom));
                }
                // Both recommended branches end here: the badge is shown and the background
                // follows the dimmed flag.
                holder.backgroundColor = getBackgroundColor();
                holder.recomImage.setVisibility(View.VISIBLE);
                holder.itemView.setBackgroundColor(holder.backgroundColor);
                holder.iconView.setProgress(100, false);
            }
        }
    }

    /**
     * Binds a recommended entry like the matching branch of bindItem, except that an empty cover
     * leaves the icon view unchanged.
     */
    private void bindRecommApp(AppViewHolder holder, final RecommAppInfo info) {
        if (info.getPackageName().equals("com.course")) {
            ImageLoader2.with(context).load(context.getResources().getDrawable(R.drawable.app_course))
                .into(holder.iconView);
            holder.nameView.setText("使用教程");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onCourseClicked();
                    }
                }
            });
            holder.recomImage.setImageDrawable(null);
            courseItemView = holder.itemLayout;
        } else {
            if (!TextUtils.isEmpty(info.getCover())) {
                ImageLoader2.with(context).load(info.getCover())
                    .into(holder.iconView);
            }
            holder.nameView.setText(info.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onRecommAppClicked(info);
                    }
                }
            });
            holder.recomImage.setImageDrawable(context.getResources().getDrawable(R.drawable.app_recom));
        }
        holder.backgroundColor = getBackgroundColor();
        holder.recomImage.setVisibility(View.VISIBLE);
        holder.itemView.setBackgroundColor(holder.backgroundColor);
        holder.iconView.setProgress(100, false);
    }

    /**
     * Performs the same null-guarded forwarding that ItemClickListener does on a click.
     */
    private void dispatchItemSelected(AppViewHolder holder, AppInfo2 info) {
        if (selectListener != null) {
            selectListener.onItemSelected(holder, info);
        }
    }

    /**
     * Binds a package entry like the package branch of bindItem, but leaves viewHolders and
     * courseItemView alone. It stores whatever position the caller passes in the cache, rather
     * than a data index.
     */
    private void bindAppItem(final AppViewHolder holder, AppInfo2 info, int position) {
        InstalledAppItem installedAppItem = null;
        if (info instanceof InstalledAppItem) {
            installedAppItem = (InstalledAppItem) info;
        }
        //app
        holder.backgroundColor = getBackgroundColor();
        holder.iconView.setImageDrawable(info.getIcon());
        holder.nameView.setText(info.getName());
        if (info.isFirstOpen() && !info.isLoading()) {
            holder.firstOpenDot.setVisibility(View.VISIBLE);
        } else {
            holder.firstOpenDot.setVisibility(View.GONE);
        }
        holder.itemView.setBackgroundColor(holder.backgroundColor);
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder, info));
        if (installedAppItem != null) {
            holder.spaceIndexLabel.setVisibility(View.VISIBLE);
            holder.spaceIndexLabel.setText(1 + installedAppItem.userId + "");
        } else {
            holder.spaceIndexLabel.setVisibility(View.INVISIBLE);
        }

        if (info.isLoading()) {
            holder.iconView.setProgress(100, false);
        } else {
            holder.iconView.setProgress(100, false);
        }
        positionCache.putInt(info.getPackageName() + info.getUserId(), position);

        if (info.getName().equals("加载中请稍后...")) {
            AnimationDrawable drawable = (AnimationDrawable) holder.iconView.getDrawable();
            drawable.start();
        }
        holder.recomImage.setVisibility(View.GONE);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            public final boolean onLongClick(View v) {
                if (actionListener != null) {
                    actionListener.onAppLongClicked(holder);
                }
                return true;
            }
        });
    }

    /**
     * Appends and notifies the shifted adapter position: with three items and a header, the new
     * entry is data index 3 and adapter position 4.
     */
    private void addItem(AppInfo2 item) {
        int pos = items.size();
        items.add(item);
        items.size();
        notifyItemInserted(headerView == null ? pos : pos + 1);
    }

    private void setDimmed(boolean dimmed) {
        this.dimmed = dimmed;
    }

    /**
     * Overwrites the final entry, so the list must be non-empty; an empty list makes the index -1
     * and set throws. With three items and a header, data index 2 is notified as adapter position
     * 3.
     */
    private void replaceLastItem(AppInfo2 item) {
        int pos = items.size();
        pos = items.size();
        items.set(pos - 1, item);
        notifyItemChanged(headerView == null ? pos - 1 : pos);
    }

    private View getHeaderView() {
        return headerView;
    }

    /**
     * Builds a holder the same way onCreateViewHolder does.
     */
    private AppViewHolder createHolder(int viewType) {
        AppViewHolder holder;
        if (getItemViewType(viewType) == VIEW_TYPE_HEADER) {
            holder = new AppViewHolder(headerView);
        } else {
            holder = new AppViewHolder(inflater.inflate(R.layout.item_launcher_app, null));
        }
        return holder;
    }

    /**
     * Removes the first entry equal to item. Nothing is notified when none matches, and a match
     * triggers a full refresh rather than a single removal.
     */
    private void removeItem(AppInfo2 item) {
        if (items.remove(item)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Looks the colour up on each call through the inflater's context, so it follows the current
     * dimmed flag.
     */
    private int getBackgroundColor() {
        return dimmed ? inflater.getContext().getResources().getColor(R.color.grey_d) : inflater.getContext().getResources().getColor(R.color.colorWihte);
    }

    /**
     * Rebinds the first entry equal to item, translating its index past the header; an item that
     * is not in the list is ignored.
     */
    private void refreshItem(AppInfo2 item) {
        int i = items.indexOf(item);
        if (i >= 0) {
            notifyItemChanged(headerView == null ? i : i + 1);
        }
    }

    private List<AppInfo2> getItems() {
        return items;
    }

    private View getCourseItemView() {
        return courseItemView;
    }

    /**
     * Counts only PackageItem entries, so recommended and course entries are left out; a null list
     * gives 0.
     */
    public final int getAppCount() {
        int count = 0;
        if (items != null) {
            for (AppInfo2 item : items) {
                if (item instanceof PackageItem) {
                    count++;
                }
            }
        }
        return count;
    }


    // adapter position -> index in items, skipping the header
    public final int toDataIndex(int position) {
        // Example: with a header, adapter position 1 is data index 0; position 0 would give -1, so
        // callers must keep the header position out.
        return headerView != null ? position - 1 : position;
    }

    /**
     * Keeps the caller's list itself, so later moves, adds and removals made through this adapter
     * also change that list.
     */
    public final void setItems(List<AppInfo2> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Looks up by data index, not adapter position, and returns null when no holder is registered
     * for that index.
     */
    public final AppViewHolder getViewHolder(int index) {
        return viewHolders.get(index);
    }

    /**
     * Writes the current index of every entry, recommended ones included, under the same
     * package-plus-user key that binding uses; the list must not be null.
     */
    public final void savePositions() {
        for (int i = 0; i < items.size(); i++) {
            AppInfo2 info = items.get(i);
            positionCache.putInt(info.getPackageName() + info.getUserId(), i);
        }
    }

    @Override
    public final int getItemCount() {
        int count = 0;
        if (headerView != null) {
            count++;
        }
        if (items != null) {
            count += items.size();
        }
        return count;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public final int getSpanSize(int position) {
                    return getItemViewType(position) == VIEW_TYPE_HEADER ? manager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // Position 0 is the header only while a header view is set; every other position is an
        // item.
        return headerView != null && position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AppViewHolder) holder, position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppViewHolder holder;
        if (getItemViewType(viewType) == VIEW_TYPE_HEADER) {
            holder = new AppViewHolder(headerView);
        } else {
            // Inflated without a parent, so the layout parameters on the item layout's root are
            // not applied, and RecyclerView supplies its own.
            holder = new AppViewHolder(inflater.inflate(R.layout.item_launcher_app, null));
        }
        return holder;
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        AppViewHolder appViewHolder = (AppViewHolder) holder;
        super.onViewAttachedToWindow(appViewHolder);
        ViewGroup.LayoutParams lp = appViewHolder.itemView.getLayoutParams();
        if ((lp != null) && (lp instanceof StaggeredGridLayoutManager.LayoutParams)) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(appViewHolder.getLayoutPosition() == 0);
        }
    }

    /**
     * Inner class, so the constructor can compare against the adapter's current headerView.
     */
    public final class AppViewHolder extends RecyclerView.ViewHolder {

        LauncherIconView iconView;
        public TextView nameView;
        LabelView spaceIndexLabel;
        View firstOpenDot;
        ImageView recomImage;
        LinearLayout itemLayout;

        /**
         * Colour last applied to itemView during binding.
         */
        public int backgroundColor;

        /**
         * A header holder keeps every child-view field null, so binding code must not reach them
         * for the header position.
         */
        AppViewHolder(View itemView) {
            super(itemView);

            // the header view has none of the item's child views
            if (itemView != headerView) {
                iconView = itemView.findViewById(R.id.item_app_icon);
                nameView = itemView.findViewById(R.id.item_app_name);
                spaceIndexLabel = itemView.findViewById(R.id.item_app_space_idx);
                firstOpenDot = itemView.findViewById(R.id.item_first_open_dot);
                recomImage = itemView.findViewById(R.id.item_recom);
                itemLayout = itemView.findViewById(R.id.ll_item);
            }
        }

        private LauncherIconView getIconView() {
            return iconView;
        }

        private void setFirstOpenDot(View firstOpenDot) {
            this.firstOpenDot = firstOpenDot;
        }

        private void setRecomImage(ImageView recomImage) {
            this.recomImage = recomImage;
        }

        private void setNameView(TextView nameView) {
            this.nameView = nameView;
        }

        private void setSpaceIndexLabel(LabelView spaceIndexLabel) {
            this.spaceIndexLabel = spaceIndexLabel;
        }

        private void setIconView(LauncherIconView iconView) {
            this.iconView = iconView;
        }

        private TextView getNameView() {
            return nameView;
        }

        private LabelView getSpaceIndexLabel() {
            return spaceIndexLabel;
        }

        private View getFirstOpenDot() {
            return firstOpenDot;
        }

        private ImageView getRecomImage() {
            return recomImage;
        }

    }

    /**
     * Receives clicks on package items, with the holder and the item bound when the listener was
     * created.
     */
    public interface ItemSelectListener {
        void onItemSelected(AppViewHolder holder, AppInfo2 info);
    }

    /**
     * Receives recommendation clicks, long presses on package items, and taps on the course entry.
     */
    public interface AppActionListener {
        void onRecommAppClicked(RecommAppInfo info);

        void onAppLongClicked(AppViewHolder holder);

        void onCourseClicked();
    }

}
