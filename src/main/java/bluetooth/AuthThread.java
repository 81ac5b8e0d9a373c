package bluetooth;

import android.bluetooth.BluetoothDevice;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import logging.AppLog;
import util.BleUtils;

/**
 * The bond monitor's worker: takes queued authentication tasks one at a time and holds each while
 * its device is still bonding (state 1), until the bond-state broadcast reports the bond ended
 * (onBondFinished) or 10 s pass; the task then records whether the device ended up bonded.
 * addTask(null) only wakes the thread, so that it sees running cleared and stops.
 */
public final class AuthThread extends Thread {
    private static final long BOND_WAIT_MS = 10_000L;

    /** 0 while idle, 1 while a task waits for its device's bond. */
    public static volatile int state;

    public final BluetoothBondMonitor owner;
    public volatile boolean running = true;
    private final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>();
    private final Object wake = new Object();
    private BluetoothDevice bonding;

    public AuthThread(BluetoothBondMonitor owner) {
        super("AuthThread");
        this.owner = owner;
    }

    public void addTask(AuthTask task) {
        queue.offer(task == null ? wake : task);
    }

    /** The bond of device ended, bonded or not. */
    public synchronized void onBondFinished(BluetoothDevice device) {
        if (bonding != null && BleUtils.isSameDevice(bonding, device)) {
            bonding = null;
            notifyAll();
        }
    }

    @Override
    public void run() {
        while (running) {
            Object next;
            try {
                next = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            if (!(next instanceof AuthTask)) {
                continue;
            }
            AuthTask task = (AuthTask) next;
            if (task.device == null) {
                continue;
            }
            synchronized (this) {
                if (task.device.getBondState() == BluetoothDevice.BOND_BONDING) {
                    state = 1;
                    bonding = task.device;
                    long deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(BOND_WAIT_MS);
                    try {
                        while (bonding != null && running) {
                            long left = TimeUnit.NANOSECONDS.toMillis(deadline - System.nanoTime());
                            if (left <= 0) {
                                break;
                            }
                            wait(left);
                        }
                    } catch (InterruptedException e) {
                        return;
                    } finally {
                        bonding = null;
                        state = 0;
                    }
                }
                task.authDevice = task.device.getBondState() == BluetoothDevice.BOND_BONDED;
            }
            AppLog.d(owner.tag, "auth task ready: " + task);
        }
    }
}
