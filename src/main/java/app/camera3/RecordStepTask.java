/*
 * Deferred step for DelayController, posted on its camera handler. Action 0 does nothing. Action 1
 * stops ProgressTimer, sends buildCommand104(0) as code 2000 and winds down through finishDelay,
 * then sends an encoded frame when any audio-display status is set. Any other action, as
 * finishDelay posts with 2, clears every callback and message on the handler.
 */
package app.camera3;

import android.os.Handler;
import android.os.Message;

import app.ble2.BleServerHolder;
import app.camera.ProgressTimer;
import codec.PacketCodec;
import com.calvetec.hohempro.baselib.utils.AudioDisplayUtils;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;
import debug.DebugLog;
import hex.HexUtils;
import math.StringUtils;

/**
 * 倒计时的状态
 */
public final class RecordStepTask implements Runnable {
    public final int action;
    public final DelayController owner;

    public RecordStepTask(DelayController owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int step = action;
        DelayController delay = owner;
        switch (step) {
            case 0:
                break;
            case 1:
                ProgressTimer.getInstance().stop();
                byte[] data = DeviceIdUtils.getSharedInstance().buildCommand104(0);

                Handler h = delay.handler;
                Message msg1 = h.obtainMessage();
                msg1.what = 2000;
                msg1.obj = data;
                h.sendMessage(msg1);
                // finishDelay schedules action 2 for 2200 ms later, so the clear comes after the
                // messages queued here.
                delay.finishDelay();

                if (AudioDisplayUtils.getInstance().isAnyStatusSet()) {
                    // Same frame as in DelayController.cancelDelay: 102 round-trips through hex to
                    // 0x66, followed by four fields built from 0.
                    byte[] data2 = {(byte) Integer.parseInt(Integer.toHexString(102), 16), HexUtils.intToByte(0), HexUtils.intToByte(0), (byte) 0, HexUtils.intToByte(0)};
                    byte[] result;
                    if (StringUtils.isExtendedMode()) {
                        result = PacketCodec.encodeExtended(data2);
                    } else {
                        result = PacketCodec.encodeStandard(data2);
                    }
                    BleServerHolder.server.sendNormal(result);
                    DebugLog.log();
                    HexUtils.bytesToHex(result);
                }
                break;
            default:
                delay.handler.removeCallbacksAndMessages((Object) null);
                return;
        }
    }
}
