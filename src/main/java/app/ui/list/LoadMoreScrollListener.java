package app.ui.list;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of a device list: when a scroll that moved the list down comes to rest and the
 * list cannot go further down, the listener is asked for more.
 */
public final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    /** Told when the list has been scrolled to its end. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final OnLoadMoreListener listener;
    private boolean scrolledDown;

    public LoadMoreScrollListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
            scrolledDown = true;
        }
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        boolean atEnd = scrolledDown && !recyclerView.canScrollVertically(1);
        scrolledDown = false;
        if (atEnd && listener != null) {
            listener.onLoadMore();
        }
    }
}
