/*
 * Holds one top-bar button and reports taps on its container to the adapter's listener. Each
 * report carries the tapped position and the TopHomeInfo at that position.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.TopHomeInfo;

public final class TopHomeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final TopHomeAdapter adapter;

    public final ImageView icon;
    public final RelativeLayout container;

    public TopHomeViewHolder(TopHomeAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        icon = itemView.findViewById(R.id.ic_item_home_top);
        container = itemView.findViewById(R.id.rl_item_home_top);

        container.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A negative position means the holder has no current adapter position, so the tap is
        // ignored. Otherwise the info is read from the adapter's list at click time.
        int position = getAdapterPosition();
        //有效值
        if (position >= 0) {
            adapter.listener.onItemSelected(position);
            TopHomeInfo info = adapter.items.get(position);
            adapter.listener.onItemClick(position, info);
        }
    }
}
