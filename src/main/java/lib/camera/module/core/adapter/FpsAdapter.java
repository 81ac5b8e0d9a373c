package lib.camera.module.core.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.moudle.camera.R;
import com.velronor.moudle.camera.bean.FpsInfo;

import java.util.List;

/**
 * The frame-rate row of the screen-phone panel. The list is shown as it is (the panel refills it
 * in place); a tapped row is handed to the listener.
 */
public final class FpsAdapter extends RecyclerView.Adapter<FpsAdapter.Holder> {

    /** Told which frame rate was tapped. */
    public interface Listener {
        void onFpsSelected(FpsInfo fpsInfo);
    }

    public final List<FpsInfo> items;
    public final Listener listener;

    public FpsAdapter(List<FpsInfo> items, Listener listener) {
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
        FpsInfo info = items.get(position);
        holder.title.setText(info.getName());
        // Both branches set the look, because a recycled holder still carries the previous row's.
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
            // NO_POSITION (-1) while the row is detached or an update is pending: ignored.
            if (index >= 0 && index < items.size() && listener != null) {
                listener.onFpsSelected(items.get(index));
            }
        }
    }
}
