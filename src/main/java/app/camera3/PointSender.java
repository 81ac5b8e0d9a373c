/*
 * Sends a prepared payload over the BLE server and follows it with a point packet built from the
 * DelayPointInfo's pan and tilt angles. Action 0 sends the point packet, with last argument 1,
 * only when AudioDisplayUtils reports bit F or bit I. Any other action always sends it with 2.
 */
package app.camera3;

import app.ble2.BleServerHolder;
import codec.PacketCodec;
import com.velronor.moudle.camera.bean.DelayPointInfo;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;

public final class PointSender implements Runnable {
    public final int action;
    public final byte[] payload;
    public final DelayPointInfo point;

    public PointSender(byte[] payload, DelayPointInfo point, int action) {
        this.action = action;
        this.payload = payload;
        this.point = point;
    }

    @Override
    public final void run() {
        int step = action;
        DelayPointInfo info = point;
        byte[] data = payload;
        switch (step) {
            case 0:
                // The payload is sent first in both branches, so the point packet is queued after
                // it.
                BleServerHolder.server.sendNormal(data);
                if (AudioDisplayUtils.getInstance().isBitF() || AudioDisplayUtils.getInstance().isBitI()) {
                    BleServerHolder.server.sendNormal(PacketCodec.buildPointPacket(info.getPanAngle(), info.getTiltAngle(), 1));
                    break;
                }
                break;
            default:
                BleServerHolder.server.sendNormal(data);
                BleServerHolder.server.sendNormal(PacketCodec.buildPointPacket(info.getPanAngle(), info.getTiltAngle(), 2));
                break;
        }
    }
}
