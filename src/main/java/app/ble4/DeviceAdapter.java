/*
 * Binds BLE devices from a list shared with BleDeviceDialog into rows, showing each name and a
 * signal-strength icon. The row whose name matches the server's current device name, ignoring
 * case, gets blue icons and the current-selection color. Other rows get white icons through
 * setSignalIcon. Each bind attaches a DeviceClickListener that holds that row's position.
 */
package app.ble4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velronor.remote.R;
import com.calvetec.bean.BleBaseDevice;

import java.util.List;

import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;

public final class DeviceAdapter extends RecyclerView.Adapter {

    /**
     * Set by BleDeviceDialog before the adapter is attached; getItemCount and binding read it
     * directly.
     */
    public List devices;
    /**
     * DeviceClickListener casts this to BleDeviceDialog.
     */
    public DialogListener dialog;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof DeviceViewHolder)) return;
        BleBaseDevice bleDevice = (BleBaseDevice) devices.get(position);
        DeviceViewHolder deviceHolder = (DeviceViewHolder) holder;
        Context context = deviceHolder.itemView.getContext();
        int signal = bleDevice.getSignal();
        BleServerManager bleServerManager = BleServerHolder.server;
        // getCurrentDevice must not return null here; the blue highlight applies only when it also
        // holds a BluetoothDevice.
        if (bleServerManager.getCurrentDevice().getBluetoothDevice() != null) {
            String bleName = bleServerManager.getCurrentDevice().getBleName();
            // Highlight the device that is currently selected
            if (bleName == null || bleName.length() == 0 || !bleName.equalsIgnoreCase(bleDevice.getBleName())) {
                setSignalIcon(signal, deviceHolder.signalIcon);
                deviceHolder.nameText.setTextColor(context.getResources().getColor(R.color.dlg_select_ble_no_select));
            } else {
                // Same bands as setSignalIcon, but with blue drawables.
                if (signal >= -50) {
                    deviceHolder.signalIcon.setImageResource(R.drawable.ic_blue_bluetooth_level3);
                } else if (signal < -50 && signal >= -75) {
                    deviceHolder.signalIcon.setImageResource(R.drawable.ic_blue_bluetooth_level2);
                } else if (signal < -75 && signal >= -90) {
                    deviceHolder.signalIcon.setImageResource(R.drawable.ic_blue_bluetooth_level1);
                } else if (signal < -90) {
                    deviceHolder.signalIcon.setImageResource(R.drawable.ic_blue_bluetooth_level1);
                }
                deviceHolder.nameText.setTextColor(context.getResources().getColor(R.color.dlg_select_ble_current_select));
            }
        } else {
            setSignalIcon(signal, deviceHolder.signalIcon);
            deviceHolder.nameText.setTextColor(context.getResources().getColor(R.color.dlg_select_ble_no_select));
        }

        // Concatenating with an empty string turns a null name into the text null.
        deviceHolder.nameText.setText(bleDevice.getBleName() + "");
        // The position is fixed at bind time; notifyDataSetChanged rebinds the rows and so
        // refreshes it.
        deviceHolder.itemLayout.setOnClickListener(new DeviceClickListener(this, position));
    }

    /**
     * Picks one of three white icons by signal value: -50 and above is level 3, -51 to -75 is
     * level 2, and anything below -75 is level 1. Example: -80 fails the first two tests and lands
     * on level 1, the same as -95.
     */
    public static void setSignalIcon(int signal, ImageView signalIcon) {
        if (signal >= -50) {
            signalIcon.setImageResource(R.mipmap.ic_ble_white_single_03);
        } else if (signal < -50 && signal >= -75) {
            signalIcon.setImageResource(R.mipmap.ic_ble_white_single_02);
        } else if (signal < -75 && signal >= -90) {
            signalIcon.setImageResource(R.mipmap.ic_ble_white_single_01);
        } else if (signal < -90) {
            signalIcon.setImageResource(R.mipmap.ic_ble_white_single_01);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ble_item_device2, parent, false);
        DeviceViewHolder viewHolder = new DeviceViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return this.devices.size();
    }
}
