/*
 * Shows a list of PtzSettingsBeanItem rows, each inflated from item_ptz_item_settings and held by
 * a PtzItemViewHolder that reports taps through listener. A selected row shows its check icon on a
 * theme-coloured background, and every other row hides the icon and turns transparent.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.PtzSettingsBeanItem;

import java.util.List;

public final class PtzSettingsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public PtzSettingItemCallback listener;
    /**
     * Must be set before layout, since getItemCount dereferences it; elements are cast to
     * PtzSettingsBeanItem.
     */
    public List items;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PtzItemViewHolder vh = (PtzItemViewHolder) holder;
        PtzSettingsBeanItem items = (PtzSettingsBeanItem) this.items.get(position);
        if (((PtzSettingsBeanItem) items).isSelected()) {
            // 0 is View.VISIBLE and 8 is View.GONE, so an unselected row's icon takes no space.
            vh.checkedIcon.setVisibility(0);
            View itemView = vh.itemView;
            itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.colorTheme));
        } else {
            vh.checkedIcon.setVisibility(8);
            View itemView = vh.itemView;
            itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.transparent));
        }

        vh.title.setText(items.getTitle());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_ptz_item_settings, parent, false);

        return new PtzItemViewHolder(this, view);
    }
}
