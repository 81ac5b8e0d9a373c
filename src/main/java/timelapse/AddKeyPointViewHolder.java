/*
 * Holder for the add tile at the end of the key-point list; it keeps no point data, ignores
 * binding and state changes, and reports any tap on the row as a page action.
 */
package timelapse;

import android.view.View;

import com.velronor.remote.widget.timelapse.bean.TimeLapsePoint;

public final class AddKeyPointViewHolder extends KeyPointViewHolder {


    public AddKeyPointViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public final void bindPoint(int position, TimeLapsePoint item) {

    }


    @Override
    public final void setState(int state) {

    }

    @Override
    public final void setActive(boolean active) {

    }


    @Override
    public final void onClick(View v) {
        if (listener != null) {
            int position = getAdapterPosition();
            // Skip taps once the holder has left its adapter item.
            if (position < 0) return;
            listener.onPageAction(position, this);
        }
    }


}
