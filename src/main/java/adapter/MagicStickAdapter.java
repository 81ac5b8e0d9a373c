/*
 * Shows a list of MagicStickInfo effects, each with an icon and a name. Selected entries are drawn
 * in the theme color over the selected background, and the others in white over the normal
 * background. The bound holder keeps the entry's type, which its click handler passes to the
 * listener field.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.MagicStickInfo;

import java.util.List;

public final class MagicStickAdapter extends RecyclerView.Adapter {

    /**
     * The list given to the constructor is the one read on every count and bind.
     */
    public final List<MagicStickInfo> items;

    public MagicStickTypeListener listener;


    public MagicStickAdapter(List<MagicStickInfo> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives every row its own type, so a holder is
        // only reused for the same position.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_magic_stick, parent, false);
        return new MagicStickViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        MagicStickViewHolder h = (MagicStickViewHolder)holder;
        MagicStickInfo info = items.get(position);
        // The type is stored on the holder at bind time, so a tap reports the entry currently
        // shown even after the holder is reused.
        h.type = info.getType();
        String name = info.getName();
        h.nameText.setText(name);
        h.icon.setImageResource(info.getImageRes());
        int textColor = info.isSelected()?R.color.colorTheme:R.color.color_FFFFFF;
        h.nameText.setTextColor(context.getColor(textColor));
        int selectState = info.isSelected()?
                R.drawable.bg_inspiration_selected:R.drawable.bg_inspiration_normal;
        h.selectState.setBackgroundResource(selectState);
    }


}
