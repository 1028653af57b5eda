package app.api;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * A section of apps in the picker (the recommended apps, under "☆"), shown and picked like the
 * rows of the picker's own adapter.
 */
public final class IndexedGroupAdapter extends GroupedAdapter<AppEntry> {
    private final AppSelectAdapter appAdapter;

    public IndexedGroupAdapter(AppSelectAdapter appAdapter, String index, List<AppEntry> entries) {
        super(index, entries);
        this.appAdapter = appAdapter;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return appAdapter.onCreateViewHolder(parent, 0);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        appAdapter.bindEntry(holder, (AppEntry) item);
    }
}
