/*
 * An adapter that hands item count, view types, holder creation and binding straight to the
 * wrapped adapter, with positions passed through unchanged, so position n here is position n
 * there. The constructor registers a ChangeForwarder on the wrapped adapter, and from then on any
 * change it reports becomes a full notifyDataSetChanged on this adapter.
 */
package app.api;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * An adapter that shows another adapter's rows (getWrappedAdapter), for subclasses that add rows
 * of their own around them. It follows the wrapped adapter's changes.
 */
public abstract class DelegatingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped;

    /**
     * The raw adapter is stored as a typed field, hence the unchecked warning; the cast is never
     * checked at runtime.
     */
    @SuppressWarnings("unchecked")
    protected DelegatingAdapter(RecyclerView.Adapter adapter) {
        this.wrapped = adapter;
        // Registered once per instance and never unregistered, so the wrapped adapter keeps this
        // adapter reachable for as long as it lives.
        wrapped.registerAdapterDataObserver(new ChangeForwarder(this));
    }

    /**
     * Tells the target adapter that its whole data set changed whenever the observed adapter
     * reports any change.
     */
    public static final class ChangeForwarder extends RecyclerView.AdapterDataObserver {
        /**
         * The adapter to refresh; it is not necessarily the adapter being observed.
         */
        private final RecyclerView.Adapter<?> target;

        public ChangeForwarder(RecyclerView.Adapter<?> target) {
            this.target = target;
        }

        @Override
        public void onChanged() {
            // Every callback, whatever range it reports, triggers a full refresh. The reported
            // positions are the observed adapter's, and they may not line up with the target's
            // rows once rows are added around them.
            target.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            target.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            target.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            target.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            target.notifyDataSetChanged();
        }
    }

    public final RecyclerView.Adapter<RecyclerView.ViewHolder> getWrappedAdapter() {
        return wrapped;
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only attachment is passed on; the wrapped adapter gets no detach call from here.
        wrapped.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        wrapped.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }
}
