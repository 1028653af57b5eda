// Stand-in for me.yokeyword.indexablerv.IndexableLayout (the IndexableRecyclerView library, not served): a
// list whose header sections (a, the library's addHeaderAdapter; the one added last shows first) come
// before the rows of its adapter. The side index bar is not drawn.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.api.DelegatingAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, which sorts its entries by pinyin and draws an index bar and sticky section
 * titles, this stub takes any adapter, shows its rows in the adapter's own order and draws no
 * index; header adapters are stacked above those rows, each new one on top.
 */
public class IndexableLayout extends FrameLayout {
    private final RecyclerView recyclerView;
    private final SectionsAdapter sections = new SectionsAdapter();

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.setAdapter(sections);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /** The list's own rows, after every header section. */
    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        sections.setMain(adapter);
    }

    /** Adds a header section above those added before. */
    public void a(RecyclerView.Adapter<?> headerAdapter) {
        sections.addHeader(headerAdapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** The header sections followed by the main adapter, as one list. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static final class SectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<RecyclerView.Adapter> parts = new ArrayList<>();
        private RecyclerView.Adapter main;
        /** A view type of this list: the part it comes from and that part's own type. */
        private final SparseArray<int[]> types = new SparseArray<>();
        private final RecyclerView.AdapterDataObserver observer = new DelegatingAdapter.ChangeForwarder(this);

        void setMain(RecyclerView.Adapter adapter) {
            if (main != null) {
                parts.remove(main);
                main.unregisterAdapterDataObserver(observer);
            }
            main = adapter;
            parts.add(adapter);
            adapter.registerAdapterDataObserver(observer);
            notifyDataSetChanged();
        }

        void addHeader(RecyclerView.Adapter adapter) {
            parts.add(0, adapter);
            adapter.registerAdapterDataObserver(observer);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            int count = 0;
            for (RecyclerView.Adapter part : parts) {
                count += part.getItemCount();
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            for (int i = 0; i < parts.size(); i++) {
                RecyclerView.Adapter part = parts.get(i);
                if (position < part.getItemCount()) {
                    int partType = part.getItemViewType(position);
                    for (int t = 0; t < types.size(); t++) {
                        int[] known = types.valueAt(t);
                        if (known[0] == System.identityHashCode(part) && known[1] == partType) {
                            return types.keyAt(t);
                        }
                    }
                    int type = types.size();
                    types.put(type, new int[]{System.identityHashCode(part), partType});
                    return type;
                }
                position -= part.getItemCount();
            }
            throw new IndexOutOfBoundsException();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int[] type = types.get(viewType);
            for (RecyclerView.Adapter part : parts) {
                if (System.identityHashCode(part) == type[0]) {
                    return part.onCreateViewHolder(parent, type[1]);
                }
            }
            throw new IllegalStateException("no section for view type " + viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            for (RecyclerView.Adapter part : parts) {
                if (position < part.getItemCount()) {
                    part.onBindViewHolder(holder, position);
                    return;
                }
                position -= part.getItemCount();
            }
        }
    }
}
