/*
 * Holds the row container, name text and signal icon, found by id in a device row view, so
 * DeviceAdapter can bind them without further lookups; the row container receives the click
 * listener.
 */
package app.ble4;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.remote.R;

public final class DeviceViewHolder extends RecyclerView.ViewHolder {

    public final RelativeLayout itemLayout;
    public final TextView nameText;
    public final ImageView signalIcon;

    public DeviceViewHolder(View itemView) {
        super(itemView);
        this.itemLayout = itemView.findViewById(R.id.rl_main);
        RelativeLayout layoutTop = itemView.findViewById(R.id.layout_top);
        this.nameText = itemView.findViewById(R.id.tv_name);
        this.signalIcon = itemView.findViewById(R.id.iv_rss);
    }
}
