package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The receiver CallbackAdapter registers for a BluetoothManager (adapter state, A2DP connection
 * and other-app-connect broadcasts): each of them makes the manager tell its controller again
 * whether a headset is connected; an adapter that is not on counts as no headset.
 */
public final class BluetoothStateReceiver extends BroadcastReceiver {
    public final BluetoothManager manager;

    public BluetoothStateReceiver(BluetoothManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            BluetoothManager.applyConnection(manager, state == BluetoothAdapter.STATE_ON);
        } else {
            BluetoothManager.applyConnection(manager, true);
        }
    }
}
