/*
 * Lazily builds one shared manager that owns a DataThread and a WorkThread and forwards packets
 * between them. sendData posts each packet as message code 1 to the work thread's handler, and
 * WorkThread then hands it to the DataThread. The listener and a main-looper Handler are stored on
 * the instance.
 */
package app.datahandler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import listener.DataListener;
import packet.DataPacket;

public final class DataManager {
    public DataThread dataThread;
    public DataListener listener;
    public Handler mainHandler;
    public static volatile DataManager instance = null;
    public WorkThread workThread;

    /**
     * Double-checked locking on the volatile field: once an instance exists, the listener passed
     * in is ignored, and a new instance is published only after its threads are started.
     */
    public static DataManager getInstance(DataListener dataListener) {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    DataManager dataManager = new DataManager();
                    dataManager.listener = dataListener;
                    dataManager.mainHandler = new Handler(Looper.getMainLooper());
                    dataManager.startThreads();
                    instance = dataManager;
                }
            }
        }
        return instance;
    }

    public final void sendData(DataPacket dataPacket) {
        if (this.workThread == null) {
            startThreads();
        }
        WorkThread workThread = this.workThread;
        Handler handler = workThread.workHandler;
        // workHandler is normally set in onLooperPrepared on the work thread; if that has not run
        // yet, one is built here, since getLooper blocks until the looper exists.
        if (handler == null) {
            workThread.workHandler = new Handler(workThread.getLooper(), workThread);
        }
        Message obtainMessage = workThread.workHandler.obtainMessage();
        obtainMessage.what = 1;
        obtainMessage.obj = dataPacket;
        workThread.workHandler.sendMessage(obtainMessage);
    }

    /**
     * Both threads are created and started only while dataThread is still null.
     */
    public final void startThreads() {
        if (this.dataThread == null) {
            this.dataThread = new DataThread(this);
            this.dataThread.start();
            if (this.workThread == null) {
                this.workThread = new WorkThread(this);
                this.workThread.start();
            }
        }
    }
}
