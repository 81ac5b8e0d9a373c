/*
 * Keeps the activity's device list in step with the BLE server's device map on a timer. The timer
 * thread's run only posts work to the activity's handler. The static refreshDevices takes the task
 * to reach its activity. It copies the server's devices under a lock and switches the screen to
 * the has-data view once any device exists. Then, for each device, it either updates the stored
 * signal and redraws only that row, or appends the device and notifies the adapter.
 */
package com.calvetec.hohempro.activity;

import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.ui.list.BleDeviceViewHolder;
import com.google.firebase.messaging.TargetRunnable;
import com.calvetec.bean.BleBaseDevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TimerTask;

public final class DeviceRefreshTask extends TimerTask {
    public final BleConnectActivity activity;

    public DeviceRefreshTask(BleConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // run executes on the timer thread, so it touches no views itself and hands the work to
        // the thread that owns activity.handler.
        activity.handler.post(new TargetRunnable(this,17));
    }

    public static void refreshDevices(DeviceRefreshTask task) {
        boolean showData = false;
        if(task.activity.viewType == BleConnectActivity.ShowViewType.DATA_SHOW_HAS_DATA) showData = true;
        BleServerManager server = BleServerHolder.server;
        com.google.gson.internal.LinkedTreeMap devices;
        List<BleBaseDevice> snapshot;
        // The lock guards reading the map reference and copying its values. Iteration runs over
        // the copy after the lock is released.
        synchronized (server.devices) {
            devices = server.devices;
            snapshot = new ArrayList<BleBaseDevice>((Collection<BleBaseDevice>) devices.values());
        }
        // An empty snapshot leaves the current view unchanged; only a map with at least one device
        // forces the data view.
        if(snapshot.size()>0 && !showData) {
            task.activity.showView(BleConnectActivity.ShowViewType.DATA_SHOW_HAS_DATA);
        }
        for(BleBaseDevice device: snapshot) {
            // A failure on one device is printed and the loop moves on to the next device, so one
            // bad entry does not stop the refresh.
            try {
                // The lookup uses BleBaseDevice equality: a device already listed gives its
                // position, and an unseen one gives -1 and goes to the add branch.
                int idx = task.activity.devices.indexOf(device);
                if (idx >= 0) {//已存在的修改；idx为索引值
                    int nowSignal = device.getSignal();
                    BleBaseDevice oldDevice = (BleBaseDevice) task.activity.devices.get(idx);
                    // Equal signal values skip all UI work, so rows are redrawn only when the
                    // reading actually changes.
                    if (nowSignal != oldDevice.getSignal()) {//信号值不一样更新并选择性刷新信号条
                        oldDevice.setSignal(nowSignal);
                        // findViewHolderForAdapterPosition returns null for rows not currently
                        // laid out, hence the null check before updateSignal.
                        BleDeviceViewHolder vh = (BleDeviceViewHolder) task.activity.deviceList.
                                findViewHolderForAdapterPosition(idx);
                        BleServerManager current = BleServerHolder.server;
                        boolean selected = false;
                        // The row is drawn as selected only while the server reports a connection
                        // and this device equals the connected one.
                        if (current.isConnected() && device.equals(current.connectedDevice)) {
                            selected = true;
                        }
                        if (vh != null) vh.updateSignal(nowSignal, selected);
                    }
                } else {//不存在的新增
                    task.activity.devices.add(device);
                    // New devices are appended, so the inserted position is size-1; for example, a
                    // list of 3 grows to 4 and position 3 is notified.
                    task.activity.deviceAdapter.notifyItemInserted(task.activity.devices.size()-1);
                    task.activity.deviceAdapter.notifyItemRangeChanged(task.activity.devices.size()-1,1);
                }
            } catch (Exception e) {e.printStackTrace();}
        }
    }
}
