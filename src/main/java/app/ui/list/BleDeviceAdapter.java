package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import com.calvetec.bean.BleBaseDevice;
import com.calvetec.hohempro.R;

import java.util.List;

/**
 * Scan list of BleConnectActivity. items is the screen's own device list (every element a
 * BleBaseDevice), so the screen notifies the adapter after changing it; a tapped row asks the host
 * to connect to that device.
 */
public final class BleDeviceAdapter extends RecyclerView.Adapter<BleDeviceViewHolder> {
    public List items;
    public BleActivityHost host;

    @NonNull
    @Override
    public BleDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ble_connect_device, parent, false);
        return new BleDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BleDeviceViewHolder holder, int position) {
        final BleBaseDevice device = (BleBaseDevice) items.get(position);
        holder.nameText.setText(device.getBleName() + "");
        BleServerManager server = BleServerHolder.server;
        boolean selected = server.isConnected() && device.equals(server.connectedDevice);
        holder.updateSignal(device.getSignal(), selected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host != null) {
                    host.connectDevice(device);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
