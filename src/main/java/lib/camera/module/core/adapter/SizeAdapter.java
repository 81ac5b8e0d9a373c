/*
 * Shows each size as a row of the shared screen-phone item layout. onBindViewHolder sets the row's
 * title, takes its opacity from isUse and its indicator and text colour from isChecked. Each
 * Holder listens for clicks on its own row and reads the list again at tap time.
 */
package lib.camera.module.core.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.ScreenPhoneSizeInfo;

import java.util.List;

/**
 * The video-size row of the screen-phone panel. Sizes that are not usable are dimmed and ignore
 * taps; a tapped usable size is handed to the listener.
 */
public final class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.Holder> {

    /** Told which size was tapped. */
    public interface Listener {
        void onSizeSelected(ScreenPhoneSizeInfo sizeInfo);
    }

    /**
     * The caller's list itself, not a copy; after changing it, the caller must notify the adapter
     * for rows to update.
     */
    public final List<ScreenPhoneSizeInfo> items;
    public final Listener listener;

    public SizeAdapter(List<ScreenPhoneSizeInfo> items, Listener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_screen_phone_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ScreenPhoneSizeInfo info = items.get(position);
        holder.title.setText(info.title);
        // Opacity 0.4 dims a size whose isUse is false; both branches below set the look, because
        // a recycled holder still shows its previous row.
        holder.itemView.setAlpha(info.isUse ? 1.0f : 0.4f);
        if (info.isChecked) {
            holder.indicator.setBackgroundResource(R.drawable.bg_screen_phone_item_pressed);
            holder.title.setTextColor(holder.itemView.getContext().getColor(R.color.colorTheme));
        } else {
            holder.indicator.setBackgroundResource(R.drawable.bg_screen_phone_item_normal);
            holder.title.setTextColor(Color.WHITE);
        }
    }

    public final class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final View indicator;
        public final TextView title;

        public Holder(View view) {
            super(view);
            indicator = view.findViewById(R.id.view);
            title = view.findViewById(R.id.tv_title);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int index = getAdapterPosition();
            // getAdapterPosition is -1 while the row is detached or an update is pending; the
            // bounds check skips that and a list that shrank, and unusable sizes are dropped.
            if (index >= 0 && index < items.size() && items.get(index).isUse && listener != null) {
                listener.onSizeSelected(items.get(index));
            }
        }
    }
}
