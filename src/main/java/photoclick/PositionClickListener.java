package photoclick;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a tap on a row of a list as the row's adapter position. The rows share one click
 * listener (androidx.appcompat.app.SharedClickListener kind 20), which finds the row from the tapped view through
 * recyclerView and passes its position to callback.
 */
public final class PositionClickListener {

    /** Told the adapter position of the tapped row. */
    public interface Callback {
        void onClickPosition(int position);
    }

    public final RecyclerView recyclerView;
    public final Callback callback;

    public PositionClickListener(RecyclerView recyclerView, Callback callback) {
        this.recyclerView = recyclerView;
        this.callback = callback;
    }
}
