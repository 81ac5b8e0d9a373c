/*
 * Timer task that resends the sequencer's lastPacket as a TRACK message on every run and does
 * nothing while that packet is null. It runs inside the lock on TrackController.class, so a run is
 * serialized with any other code holding that lock. MotionSequencer schedules it every 40 ms and
 * cancels it in stop.
 */
package app.camera3;

import app.ble2.BleServerHolder;
import com.calvetec.bean.BleMessage;
import hex.HexUtils;

import java.util.Locale;
import java.util.TimerTask;

public final class HexTrackTask extends TimerTask {
    public final MotionSequencer controller;

    public HexTrackTask(MotionSequencer controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        synchronized (TrackController.class) {
            // lastPacket is read again below rather than reused, so the logged hex reflects the
            // field after the send.
            byte[] packet = this.controller.lastPacket;
            if (packet != null) {
                BleServerHolder.server.sendMessage(packet, BleMessage.Type.TRACK);
                MotionSequencer controller = this.controller;
                String tag = controller.tag;
                byte[] current = controller.lastPacket;
                if (current != null) {
                    // Hex form of the packet; the result is not used
                    int length = current.length;
                    // Two hex characters per byte, high nibble first, for example 0x9C becomes
                    // "9C".
                    char[] result = new char[length * 2];
                    int pos = 0;
                    for (int j = 0; j < length; j++) {
                        byte value = current[j];
                        int next = pos + 1;
                        char[] hexArray = HexUtils.HEX_DIGITS;
                        result[pos] = hexArray[value >>> 4 & 0xf];
                        pos += 2;
                        result[next] = hexArray[value & 0xf];
                    }
                    new String(result).toUpperCase(Locale.ENGLISH);
                }
            }
        }
    }
}
