package observer;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Registered on an adapter wrapped by another one (the discrete scroll lists' endless wrapper): any
 * change of the wrapped adapter redraws the wrapper, whose positions all map onto it.
 */
public final class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {
    public final RecyclerView.Adapter<?> wrapper;

    public AdapterChangeObserver(RecyclerView.Adapter<?> wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onChanged() {
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        wrapper.notifyDataSetChanged();
    }
}
