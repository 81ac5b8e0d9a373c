/*
 * Lists ResolutionInfo entries by name and hides an entry's container when the entry is not
 * visible. The selected entry gets the pressed background, alpha 0.5 and the theme color. Others
 * get the normal background, alpha 0.4 and white. Each ResolutionItemViewHolder receives this
 * adapter, so it can reach the public listener field.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.ResolutionInfo;

import java.util.List;

public final class ResolutionAdapter extends RecyclerView.Adapter {

    /**
     * Must be assigned before the list is laid out, since getItemCount reads it without a null
     * check.
     */
    public List<ResolutionInfo> resolutions;

    public ResolutionViewCallback listener;

    @Override
    public final int getItemCount() {
        return resolutions.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_screen_phone_item, parent, false);
        return new ResolutionItemViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ResolutionItemViewHolder viewHolder = (ResolutionItemViewHolder) holder;
        ResolutionInfo info = resolutions.get(position);
        Context context = viewHolder.itemView.getContext();
        
        // 设置分辨率信息
        viewHolder.title.setText(info.getName());
        
        // 设置显示/隐藏状态
        if (info.isVisible()) {
            // Both visibility states are set explicitly because holders are reused. Setting only
            // one would leave a reused row hidden or shown as it was for its previous entry.
            viewHolder.container.setVisibility(View.VISIBLE);
        } else {
            viewHolder.container.setVisibility(View.GONE);
        }
        
        // 设置选择状态
        if (info.isSelected()) {
            // Background, alpha and text color are likewise set in both branches, so no styling
            // carries over from a reused row.
            viewHolder.indicator.setBackgroundResource(R.drawable.bg_screen_phone_item_pressed);
            viewHolder.indicator.setAlpha(0.5f);
            viewHolder.title.setTextColor(context.getColor(R.color.colorTheme));
        } else {
            viewHolder.indicator.setBackgroundResource(R.drawable.bg_screen_phone_item_normal);
            viewHolder.indicator.setAlpha(0.4f);
            viewHolder.title.setTextColor(context.getColor(R.color.color_FFFFFF));
        }
    }
}
