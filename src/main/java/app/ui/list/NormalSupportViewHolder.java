/*
 * Holds the views of a normal support row, which SupportInfoAdapter fills when binding, and turns
 * a tap anywhere on the row into a call to the adapter's click handler with the row's adapter
 * position.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.R;

public final class NormalSupportViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    public final SupportInfoAdapter adapter;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView descView;
    public final ImageView iconView;
    public final ImageView arrowView;
    /**
     * Made visible or invisible by the adapter, depending on the type of the row that follows.
     */
    public final View dividerView;

    public NormalSupportViewHolder(SupportInfoAdapter adapter, @NonNull View itemView) {
        super(itemView);
        this.adapter=adapter;
        itemView.setOnClickListener(this);
        titleView = itemView.findViewById(R.id.tv_normal_support_title);
        subtitleView = itemView.findViewById(R.id.tv_normal_support_content1);
        descView = itemView.findViewById(R.id.tv_normal_support_content2);
        iconView = itemView.findViewById(R.id.iv_normal_support_icon_suffix);
        arrowView = itemView.findViewById(R.id.iv_normal_support_icon_arrow);
        dividerView = itemView.findViewById(R.id.view_normal_support_line);
    }

    @Override
    public void onClick(View view) {
        // clickListener is read at tap time, so a handler set on the adapter after the rows were
        // created still receives clicks; with none set, taps are ignored.
        if(adapter.clickListener!=null){
            adapter.clickListener.onItemClick(getAdapterPosition());
        }
    }
}
