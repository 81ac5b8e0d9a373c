/*
 * Feeds the left bar's RecyclerView from items, showing at most maxCount rows, each inflated from
 * item_left_bar and held by a HomeBarViewHolder. Binding stretches each row to the parent's width
 * at the fixed itemHeight and copies the item's visibility. Only for visible rows does it pick the
 * selected or normal icon and turn it by rotation.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.LeftBarInfo;

import java.util.ArrayList;

public final class LeftBarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public int itemHeight;

    public int rotation;

    public ArrayList items;
    public LeftBarContract owner;
    /** The most rows the bar shows; items past it are left out. */
    public int maxCount;

    @Override
    public int getItemCount() {
        // With 7 items and maxCount 5 this returns 5; a maxCount of 0 shows no rows.
        return Math.min(this.items.size(), maxCount);
    }

    @Override
    public int getItemViewType(int idx) {
        // Every position is its own view type, so a holder is only reused for the same position.
        return idx;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
            int position) {

        if (holder instanceof HomeBarViewHolder) {

            HomeBarViewHolder vh = (HomeBarViewHolder) holder;

            ViewGroup.LayoutParams lp = vh.container.getLayoutParams();

            // -1 is ViewGroup.LayoutParams.MATCH_PARENT.
            lp.width = -1;
            lp.height = itemHeight;
            vh.container.setLayoutParams(lp);
            LeftBarInfo items = (LeftBarInfo) this.items.get(position);
            vh.container.setVisibility(items.getVisibility());

            // 0 is View.VISIBLE; hidden rows keep whatever icon they last had.
            if (items.getVisibility() == 0) {
                boolean selected = items.isSelected();

                if (!selected) {
                    vh.icon.setImageResource(items.getNormalIcon());
                } else {
                    vh.icon.setImageResource(items.getSelectedIcon());
                }

                // setRotation takes degrees.
                vh.icon.setRotation(rotation);

            }

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.item_left_bar, parent, false);

        return new HomeBarViewHolder(this, view);
    }
}
