/*
 * Sends recording-state packets through the shared BleServerManager for four device models, using
 * retry and pending flags held in the BleSession singleton. updateRecordState sends packet 30 once
 * and sets the retry flag when a packet is pending or SharedHelpers.isV2S() is true; otherwise, on
 * a start request, it sends command -124, marks the CaptureSession running and reschedules handler
 * message 3003. restoreState clears the retry flag and resends packet 30 when both flags are set.
 * getInstance leaves the handler null, so it must be assigned elsewhere.
 */
package app.camera;

import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.ble2.BleSession;
import app.ble2.SteadyDevice;
import app.camera3.CameraHandler;
import app.capture.CaptureSession;

import com.google.android.gms.internal.measurement.SharedHelpers;

import debug.DebugLog;
import codec.PacketCodec;

public final class MomentPlayController {

    public static volatile MomentPlayController instance;
    public CameraHandler handler;

    public static MomentPlayController getInstance() {
        if (instance == null) {
            synchronized (MomentPlayController.class) {
                MomentPlayController controller = new MomentPlayController();
                controller.handler = null;
                instance = controller;
            }
        }
        return instance;
    }

    /**
     * 描述：重试标记与挂起标记同时成立时，清除重试标记并重新发送 30 号指令
     */
    public static void restoreState() {
        BleServerManager server = BleServerHolder.server;
        SteadyDevice device = server.settings;
        if (device.isModelIMT2() || device.isModelIM6() || device.isModelV2S() || device.isModelSV2()) {
            boolean retryFlag = BleSession.getInstance().retryFlag;
            boolean pendingFlag = BleSession.getInstance().pendingFlag;
            DebugLog.getInstance();
            // Both flags must be true. Clearing retryFlag first means a second call sends nothing
            // until updateRecordState sets the flag again.
            if (pendingFlag && retryFlag) {
                BleSession.getInstance().retryFlag = false;
                DebugLog.getInstance();
                byte[] data = new byte[]{};
                byte[] content = PacketCodec.buildPacket(PacketCodec.newHeader(), (byte) 30, data);
                server.sendNormal(content);
            }
        }
    }

    public void updateRecordState(boolean state) {
        BleServerManager server = BleServerHolder.server;
        SteadyDevice device = server.settings;
        if (device.isModelIMT2() || device.isModelIM6() || device.isModelV2S() || device.isModelSV2()) {
            boolean retryFlag = BleSession.getInstance().retryFlag;
            boolean pendingFlag = BleSession.getInstance().pendingFlag;
            DebugLog.getInstance();
            if (pendingFlag || SharedHelpers.isV2S()) {
                // retryFlag keeps this branch from resending packet 30 on repeated calls until
                // restoreState clears it.
                if (!retryFlag) {
                    BleSession.getInstance().retryFlag = true;
                    DebugLog.getInstance();
                    byte[] data = new byte[]{};
                    byte[] content = PacketCodec.buildPacket(PacketCodec.newHeader(), (byte) 30, data);
                    server.sendNormal(content);
                }
            } else {
                // A false state sends nothing.
                if (state) {
                    byte[] content = PacketCodec.buildCommand(PacketCodec.newHeader(), (byte) -124);
                    server.sendNormal(content);
                    CaptureSession.getInstance().setRunning(true);
                    if (handler != null) {
                        // Removing any queued 3003 first means repeated starts leave only one
                        // pending message, which fires 1500 ms after the latest call.
                        handler.removeMessages(3003);
                        handler.sendEmptyMessageDelayed(3003, 1500);
                    }
                }
            }
        }
    }
}
