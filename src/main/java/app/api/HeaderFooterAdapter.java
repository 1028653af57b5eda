/*
 * Wraps another RecyclerView adapter and can add one header row at position 0 and one footer row
 * at the last position. When a header is present, wrapped positions shift by one, both for view
 * types and for binding. The extra rows use the reserved types -1 and -2, and their holders reuse
 * the stored header and footer views. Header and footer span the full width: through a span lookup
 * in a GridLayoutManager, and through full-span layout params in a StaggeredGridLayoutManager.
 */
package app.api;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

public final class HeaderFooterAdapter extends DelegatingAdapter {
    /**
     * Negative values cannot collide with a wrapped adapter that uses only non-negative view
     * types.
     */
    public static final int TYPE_HEADER = -1;
    public static final int TYPE_FOOTER = -2;

    private View headerView;
    private View footerView;
    /**
     * Captured in onAttachedToRecyclerView and read in onCreateViewHolder, so it is null until the
     * adapter is attached.
     */
    private RecyclerView.LayoutManager layoutManager;

    private HeaderFooterAdapter(@NonNull RecyclerView.Adapter adapter) {
        super(adapter);
    }

    private void setupSpanSizeLookup(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    boolean isHeader = (position == 0) && hasHeader();
                    boolean isFooter = (position == (getItemCount() - 1)) && hasFooter();
                    return (isFooter || isHeader) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    private void setHeaderView(View view) {
        headerView = view;
        // The item count changes by one, so a full data-set change is signalled through the
        // wrapped adapter.
        getWrappedAdapter().notifyDataSetChanged();
    }

    private void removeHeaderView() {
        headerView = null;
        getWrappedAdapter().notifyDataSetChanged();
    }

    private void setFooterView(View view) {
        footerView = view;
        getWrappedAdapter().notifyDataSetChanged();
    }

    private void removeFooterView() {
        footerView = null;
        getWrappedAdapter().notifyDataSetChanged();
    }

    final boolean hasHeader() {
        return headerView != null;
    }

    final boolean hasFooter() {
        return footerView != null;
    }

    @Override public final int getItemCount() {
        // Example: 5 wrapped items with a header and a footer give 7 rows. The header is at 0, the
        // items at 1 to 5 and the footer at 6.
        return super.getItemCount() + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0);
    }

    @Override public final int getItemViewType(int position) {
        // The header is checked first. With no wrapped items and both views set, position 0 is the
        // header and position 1 is the footer.
        if (hasHeader() && position == 0) {
            return TYPE_HEADER;
        } else if (hasFooter() && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            // With a header, position 3 maps to wrapped position 2.
            return super.getItemViewType(hasHeader() ? (position - 1) : position);
        }
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager manager = ((GridLayoutManager) layoutManager);
            // Header and footer take a whole row of the grid.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Position and item count are read on every call, so the lookup follows
                    // headers and footers added or removed later.
                    boolean isHeader = (position == 0) && hasHeader();
                    boolean isFooter = (position == (getItemCount() - 1)) && hasFooter();
                    return (isFooter || isHeader) ? manager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // Header and footer are fixed views with nothing to bind. Only wrapped rows are forwarded,
        // with the same one-step shift as in getItemViewType.
        if (itemViewType != TYPE_HEADER && itemViewType != TYPE_FOOTER) {
            super.onBindViewHolder(holder, hasHeader() ? position - 1 : position);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        if (viewType == TYPE_HEADER) {
            // No inflation happens: the stored view instance becomes the holder's itemView.
            view = headerView;
        } else if (viewType == TYPE_FOOTER) {
            view = footerView;
        }

        if (view != null) {
            // In a staggered grid the header and footer must span all columns.
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                StaggeredGridLayoutManager.LayoutParams sglp;
                if (params != null) {
                    // Keeps the view's own width and height if it has params. Otherwise it fills
                    // the width and wraps the height.
                    sglp = new StaggeredGridLayoutManager.LayoutParams(params.width, params.height);
                } else {
                    sglp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                sglp.setFullSpan(true);
                view.setLayoutParams(sglp);
            }
            return new RecyclerView.ViewHolder(view) {
            };
        } else {
            // Ordinary view types fall through to the base class implementation.
            return super.onCreateViewHolder(viewGroup, viewType);
        }
    }
}
