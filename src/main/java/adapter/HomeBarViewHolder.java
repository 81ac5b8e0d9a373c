/*
 * Handles taps on one left-bar row built by LeftBarAdapter. On click it takes the row's adapter
 * position and climbs from the adapter's owner up the view tree to the enclosing BilocationView.
 * It then acts on the tapped index: index 0 resets that view, and the index of the last entry in
 * the BilocationView's own left-bar list calls hideEmpty on the registry's device. Every other
 * index does nothing.
 */
package adapter;

import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.LeftBarInfo;
import com.velronor.moudle.camera.view.BilocationView;
import com.velronor.moudle.camera.view.LeftBarLayout;

import app.camera3.DeviceRegistry;

public final class HomeBarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final LeftBarAdapter adapter;

    public final ImageView icon;
    public final RelativeLayout container;

    public HomeBarViewHolder(LeftBarAdapter adapter,
            View view) {
        super(view);
        this.adapter = adapter;

        icon = (ImageView) view.findViewById(R.id.ic_item_home_top);
        container = (RelativeLayout) view.findViewById(R.id.rl_item_home_top);

        container.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int index = getAdapterPosition();

        // A negative position means the row has no adapter position, such as during removal, so
        // the tap is dropped.
        if (index >= 0) {
            final LeftBarAdapter adapter = this.adapter;
            final LeftBarContract view = adapter.owner;
            final LeftBarInfo selectedItem = (LeftBarInfo) adapter.items.get(index);

            final LeftBarLayout curView = (LeftBarLayout) view;

            // Requires owner to be a LeftBarLayout placed inside a BilocationView (its listener is
            // the view's lambda, so the view is found among the bar's parents).
            ViewParent parent = curView.getParent();
            // If no ancestor is a BilocationView, getParent ends at null and the next call throws
            // NullPointerException.
            while (!(parent instanceof BilocationView)) {
                parent = parent.getParent();
            }
            BilocationView bilocationView = (BilocationView) parent;

            // The first item returns the view to its idle state.
            if (index == 0) {
                // The last-item test uses the BilocationView's list, not adapter.items: with 5
                // entries there, only index 4 hides.
                bilocationView.resetState();
            } else if (bilocationView.getLeftBarInfos().size() - 1 == index) {
                // last item
                DeviceRegistry.getInstance().device.hideEmpty();
            }

        }

    }

}
