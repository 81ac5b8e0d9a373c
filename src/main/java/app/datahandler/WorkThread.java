/*
 * Background looper thread that takes packet messages and passes them to the manager's DataThread.
 * Code 1 marks outgoing data and code 2 incoming data. Both call addPacket and log its result
 * together with the DataThread's waiting flag. Other codes are ignored.
 */
package app.datahandler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import logging.AppLog;

import packet.DataPacket;

public final class WorkThread extends HandlerThread implements Handler.Callback {
    public final DataManager manager;
    public Handler workHandler;

    public WorkThread(DataManager dataManager) {
        super("Work_Thread", 10);
        this.manager = dataManager;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        int i = message.what;
        if (i != 1) {
            if (i == 2) {
                DataPacket dataPacket = (DataPacket) message.obj;
                DataThread dataThread2 = this.manager.dataThread;
                // Nothing happens when the DataThread is gone or the message carries no packet.
                if (dataThread2 != null && dataPacket != null) {
                    boolean addPacket = dataThread2.addPacket(dataPacket);
                    AppLog.info("DataHandler", "-tryToAddRecvData-  ret : " + addPacket + ",isWaiting = " + dataThread2.waiting);
                }
            }
        } else {
            DataPacket dataPacket2 = (DataPacket) message.obj;
            DataThread dataThread3 = this.manager.dataThread;
            if (dataThread3 != null) {
                boolean addPacket = dataThread3.addPacket(dataPacket2);
                AppLog.info("DataHandler", "-tryToAddSendData-  ret : " + addPacket + ",isWaiting = " + dataThread3.waiting);
            }
        }
        // Returning false lets the Handler go on to its own handleMessage, which the plain Handler
        // used here leaves empty.
        return false;
    }

    @Override // android.os.HandlerThread
    public final void onLooperPrepared() {
        super.onLooperPrepared();
        // Built on the work thread once its looper exists; sendData creates one itself if it runs
        // before this.
        this.workHandler = new Handler(getLooper(), this);
    }
}
