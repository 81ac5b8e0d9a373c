/*
 * Sends at most one queued BleMessage per timer tick for a BleSocketService. Under the service
 * monitor, which it shares with the disconnect path that clears the queue, it writes the head
 * message's data, records the write result on the message and removes it. In legacy mode it also
 * drops queued TRACK messages.
 */
package app.ble5;

import android.util.Log;

import com.calvetec.bean.BleMessage;
import com.calvetec.service.BleSocketService;

import java.util.TimerTask;

import app.ble2.BleSession;
import hex.HexUtils;

public final class SendCommandTask extends TimerTask {
    public final BleSocketService service;

    public SendCommandTask(BleSocketService service) {
        this.service = service;
    }

    @Override
    public void run() {
        BleMessage message = null;
        byte[] data;
        boolean writeSuccess;
        synchronized (service) {
            int msgSize = service.messageQueue.size();
            if (msgSize > 5) {
                Log.w("BleSocketService", "send: cmd list large size( " + msgSize + " )!!");
            }
            if (msgSize > 0) {
                message = (BleMessage) service.messageQueue.get(0);
                data = message.getData();
                if (data != null) {
                    writeSuccess = service.writeData(data); //send Data success
                    message.setSuccess(writeSuccess);
                    if (message.getType() == BleMessage.Type.FOREGROUND) {
                        HexUtils.bytesToHex(message.getData());
                    }
                }
                // The head is removed even when its data is null or the write fails, so a failed
                // message is not retried.
                BleSocketService.removeFirstMessage(service);
            }
            if (BleSession.getInstance().legacyMode) {
                service.removeMessagesOfType(BleMessage.Type.TRACK);
            }
        }
    }
}
