/*
 * Lays out the start-up guide pages. Each page shows an icon resource and a title from a
 * StartBootInfo, with its frame and panel sized from the display width. The holder receives this
 * adapter at creation, and with it access to the listener field.
 */
package home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.R;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.entity.StartBootInfo;

import java.util.List;

public final class StartBootAdapter extends RecyclerView.Adapter {
    /**
     * Must be set before layout, and it holds StartBootInfo objects.
     */
    public List items;
    public StartBootItemListener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final StartBootInfo info = (StartBootInfo) items.get(position);
        final StartBootHolder bootHolder = (StartBootHolder) holder;
        bootHolder.icon.setImageResource(info.imageRes);
        bootHolder.title.setText(info.title);
        AudioDisplayUtils.getInstance().getDisplayHeightWithNotch(holder.itemView.getContext());
        // Sizes derive from w = 60% of the display width. On a 1080-pixel display w = 648, so the
        // frame becomes 453 x 453 (0.7 * 648 = 453.6, truncated) and the panel 421 x 453 (0.65 *
        // 648 = 421.2).
        int w = (int) (AudioDisplayUtils.getInstance().getDisplayWidth(holder.itemView.getContext()) * 0.6);
        ViewGroup.LayoutParams layoutParams = bootHolder.frame.getLayoutParams();
        layoutParams.width = (int) (w * 0.7);
        layoutParams.height = (int) (w * 0.7);
        // setLayoutParams has to be called after changing the fields so the view requests a new
        // layout with the new size.
        bootHolder.frame.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = bootHolder.panel.getLayoutParams();
        layoutParams1.width = (int) (w * 0.65);
        layoutParams1.height = (int) (w * 0.7);
        bootHolder.panel.setLayoutParams(layoutParams1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_start_boot_item, parent, false);
        return new StartBootHolder(this, view);
    }
}
