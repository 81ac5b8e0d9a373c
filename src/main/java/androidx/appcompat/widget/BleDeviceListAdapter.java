package androidx.appcompat.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.animation.MultiClickListener;
import app.ble.BleDevice;

import java.util.ArrayList;

/**
 * List adapter of the BLE device list dialog: one row per scanned device, showing its name,
 * address and signal strength. Tapping a row connects that device (MultiClickListener kind 1).
 */
public final class BleDeviceListAdapter extends BaseAdapter {
    public final ArrayList<BleDevice> devices;

    public BleDeviceListAdapter(ArrayList<BleDevice> devices) {
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        BleDevice device = devices.get(position);
        row.setText(device + "  " + device.getRssi() + " dBm");
        row.setOnClickListener(new MultiClickListener(position, 1, this));
        return row;
    }
}
