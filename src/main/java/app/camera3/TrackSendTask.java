/*
 * TimerTask that on each run sends the owner's pendingPayload over the BLE server as a TRACK
 * message and skips runs where it is null. The payload is read under a lock on the TrackController
 * class.
 */
package app.camera3;

import app.ble2.BleServerHolder;
import com.calvetec.bean.BleMessage;

import java.util.TimerTask;

/**
 *     跟踪发送定时任务
 */
public final class TrackSendTask extends TimerTask {

    public final TrackController owner;

    public TrackSendTask(TrackController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        synchronized (TrackController.class) {
            byte[] payload = owner.pendingPayload;
            if (payload != null) {
                BleServerHolder.server.sendMessage(payload, BleMessage.Type.TRACK);
            }

        }
    }
}
