/*
 * Background thread that, while running, sleeps for interval milliseconds and then calls pump on
 * the manager's current DataThread. It stops when running is cleared or the manager no longer has
 * a DataThread. On exit it detaches itself from the host DataThread's timer field, but only if it
 * is still the registered timer.
 */
package app.datahandler;

import logging.AppLog;

import com.calvetec.hohempro.activity.DataHost;

public final class TimerThread extends Thread {
    public final long interval;
    public final DataManager manager;
    public volatile boolean running;
    public final DataHost host;

    public TimerThread(DataManager manager, long j, DataHost host) {
        super("TimerThread");
        this.manager = manager;
        this.interval = j;
        this.host = host;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        while (this.running) {
            try {
                Thread.sleep(this.interval);
            } catch (InterruptedException e) {
                // An interrupt only cuts the sleep short; the loop still pumps and goes on unless
                // running was cleared.
                e.printStackTrace();
            }
            DataThread dataThread = this.manager.dataThread;
            if (dataThread == null) {
                break;
            }
            dataThread.pump();
        }
        this.running = false;
        AppLog.debug("DataHandler", "TimerThread is end....name : " + getName());
        DataHost dataHost = this.host;
        if (dataHost != null) {
            long id = getId();
            Thread thread = ((DataThread) dataHost.dataThread).timer;
            // Matching the thread id keeps an older timer that is ending from clearing a newer one
            // registered on the host.
            if (thread != null && thread.getId() == id) {
                ((DataThread) dataHost.dataThread).timer = null;
            }
        }
    }

    @Override // java.lang.Thread
    public final synchronized void start() {
        // Set before the thread starts, so the loop's first check in run sees true.
        this.running = true;
        super.start();
        AppLog.debug("DataHandler", "TimerThread is start....name : " + getName());
        DataHost dataHost = this.host;
        if (dataHost != null) {
            getId();
        }
    }
}
