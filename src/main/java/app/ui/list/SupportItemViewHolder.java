package app.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.R;

/**
 * Row of SupportItemAdapter (layout item_support2022_sub): icon, title, content and a divider. A
 * tap on the row goes to the adapter, which passes it on with the row's position.
 */
public final class SupportItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /** Set by the adapter on every bind. */
    public SupportItemAdapter adapter;
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final View dividerView;

    public SupportItemViewHolder(@NonNull View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.iv_support2022_icon);
        titleView = itemView.findViewById(R.id.tv_support2022_title);
        subtitleView = itemView.findViewById(R.id.tv_support2022_content);
        dividerView = itemView.findViewById(R.id.view_support2022_line);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (adapter != null) {
            adapter.onItemClick(this, view, getAdapterPosition());
        }
    }
}
