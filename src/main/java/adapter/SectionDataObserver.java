package adapter;

import androidx.recyclerview.widget.RecyclerView;

import photo.sectioned.SectionedAdapter;

/**
 * Watches a sectioned adapter's data and rebuilds its row tables (group, child, header and
 * placeholder per row) whenever the data changes, so lookups never read stale positions.
 * The kind tells which adapter family registered it; 3 is the sectioned photo list.
 */
public class SectionDataObserver extends RecyclerView.AdapterDataObserver {

    private final SectionedAdapter adapter;
    private final int kind;

    public SectionDataObserver(SectionedAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    private void refresh() {
        if (kind == 3) {
            adapter.rebuildPositions();
        }
    }

    @Override
    public void onChanged() {
        refresh();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        refresh();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        refresh();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        refresh();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        refresh();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        refresh();
    }
}
