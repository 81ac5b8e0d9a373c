/*
 * Binds a list of FpsInfo rows into a RecyclerView, inflating each row from
 * layout_screen_phone_item and wrapping it in an FpsItemViewHolder that keeps this adapter for
 * click handling. A checked entry shows the pressed background at 0.5 alpha with theme-coloured
 * text; an unchecked one shows the normal background at 0.4 alpha with white text.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.FpsInfo;

import java.util.List;

import debug.DebugLog;

public final class FpsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be set before the list lays out, since getItemCount dereferences it; elements are cast
     * to FpsInfo both here and on click.
     */
    public List items;
    /**
     * Read by FpsItemViewHolder on click, which casts it to ResolutionFpsView.
     */
    public SelectionListener resolutionView;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FpsItemViewHolder vh = (FpsItemViewHolder) holder;
        FpsInfo items = (FpsInfo) this.items.get(position);
        View v = vh.itemView;
        Context context = v.getContext();
        vh.title.setText(items.getName());
        boolean checked;

        DebugLog.getInstance();
        items.toString();
        checked = items.isChecked();

        if (checked) {
            vh.indicator.setBackgroundResource(R.drawable.bg_screen_phone_item_pressed);
            vh.indicator.setAlpha(0.5f);
            vh.title.setTextColor(context.getColor(R.color.colorTheme));
        } else {
            vh.indicator.setBackgroundResource(R.drawable.bg_screen_phone_item_normal);
            vh.indicator.setAlpha(0.4f);
            vh.title.setTextColor(context.getColor(R.color.color_FFFFFF));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_screen_phone_item, parent, false);

        return new FpsItemViewHolder(this, view);
    }
}
