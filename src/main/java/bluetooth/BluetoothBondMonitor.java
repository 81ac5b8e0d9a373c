/*
 * Base monitor that, on construction, registers one receiver for bond-state-changed and
 * pairing-request broadcasts and starts an authentication worker thread. finalize undoes both: it
 * unregisters the receiver and stops the thread before the superclass finalizer runs. The
 * main-looper Handler lets subclasses post work onto the UI thread.
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.SharedBroadcastReceiver;

import app.utils.AppUtils;
import app.work.SwitchTask;
import logging.AppLog;

public abstract class BluetoothBondMonitor extends ScanDispatcher {
    public final Handler mainHandler;
    public SwitchTask listener;
    public AuthThread authThread;
    public SharedBroadcastReceiver bondReceiver;

    public BluetoothBondMonitor(final Context context) {
        super(context);
        mainHandler = new Handler(Looper.getMainLooper());
        if (bondReceiver == null) {
            bondReceiver = new SharedBroadcastReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
            // Registration uses the application context, so unregistering in finalize must go
            // through the same context object.
            AppUtils.appContext.registerReceiver(bondReceiver, intentFilter);
        }
        if (authThread == null) {
            authThread = new AuthThread(this);
            authThread.start();
        }
    }

    @Override
    public void finalize() {
        if (bondReceiver != null) {
            AppUtils.appContext.unregisterReceiver(bondReceiver);
            // Clearing the field makes a second finalize call skip the unregister, which would
            // otherwise fail on a receiver no longer registered.
            bondReceiver = null;
        }
        if (authThread != null) {
            // Stop the worker thread while holding its lock
            synchronized (authThread) {
                AppLog.log(authThread.owner.tag, "---stopThread---");
                authThread.running = false;
                authThread.addTask(null);
            }
            authThread = null;
        }
        // The superclass finalizer runs only after this class's receiver and thread are released.
        super.finalize();
    }
}
