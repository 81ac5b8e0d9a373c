package app.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.hohempro.R;

/**
 * One row of the scan list: the device name and its signal bar.
 */
public final class BleDeviceViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameText;
    public final ImageView signalIcon;

    public BleDeviceViewHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.tv_ble_device_name);
        signalIcon = itemView.findViewById(R.id.iv_ble_device_signal);
    }

    /**
     * Shows the signal (RSSI in dBm) as level 3 at -50 and above, 2 down to -75, else 1. The
     * connected device is drawn in the highlight colour.
     */
    public void updateSignal(int signal, boolean selected) {
        int level = signal >= -50 ? 3 : signal >= -75 ? 2 : 1;
        signalIcon.setImageLevel(level);
        signalIcon.setSelected(selected);
        nameText.setTextColor(ContextCompat.getColor(itemView.getContext(),
                selected ? R.color.sh_blue_main : R.color.colorText1));
    }
}
