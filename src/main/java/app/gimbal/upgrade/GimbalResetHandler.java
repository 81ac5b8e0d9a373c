/*
 * Holds the state for one firmware pass on the gimbal, tied to an UpgradeView activity.
 * getResetCommand picks the reset frame from the BLE session's device info. sendPacket hands
 * firmware packets to a background executor. finishUpgrade ends the pass: it hides the view, sends
 * ping and header frames and cancels pending messages on a main-looper MessageHandler.
 */
package app.gimbal.upgrade;

import android.os.Looper;

import app.async.TaskExecutor;
import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.ble2.BleSession;
import app.ble2.PhoneStateManager;
import app.camera3.FirmwareRunnable;
import app.draft.schema.DraftSchemaValidator;
import app.notify.MediaPlayerHolder;
import upgrade.UpgradeView;

import ble.crypto.PacketCipher;

import com.calvetec.camera2.camera.MessageHandler;
import com.calvetec.upgrade.presenter.GimbalFirmware;

import hex.HexUtils;

import java.util.ArrayDeque;

public final class GimbalResetHandler {
    public final String tag = GimbalResetHandler.class.getSimpleName();
    public final UpgradeView view;
    /**
     * Must be set before sendPacket, which reads its package count.
     */
    public GimbalFirmware firmware;
    public boolean finished = false;
    public int lastState = -1;
    public int retryCount = 0;
    public MediaPlayerHolder timeoutTask = null;
    /**
     * Bound to the main looper, so its messages are handled on the UI thread. finishUpgrade and
     * sendPacket both remove messages from it.
     */
    public final MessageHandler handler = new MessageHandler(this, Looper.getMainLooper(), 15);
    public ArrayDeque pendingQueue;


    public GimbalResetHandler(DraftSchemaValidator activity) {
        this.view = activity;
    }


    /**
     * Returns frameHeader only when device info is available but the app version is not supported.
     * An unavailable device and a supported version both give frameTail.
     */
    public static byte[] getResetCommand() {
        if (!BleSession.getInstance().deviceInfo.isAvailable()) {
            return PacketCipher.INSTANCE.frameTail;
        }
        if (!BleSession.getInstance().isAppVersionSupported()) {
            return PacketCipher.INSTANCE.frameHeader;
        }
        return PacketCipher.INSTANCE.frameTail;
    }

    public final void finishUpgrade() {
        finished = true;
        ((DraftSchemaValidator) view).onVisibilityChanged(false);
        BleServerManager server = BleServerHolder.server;
        byte[] frame = PacketCipher.INSTANCE.pingCmd;
        server.sendNormal(frame);
        PhoneStateManager.getInstance();
        String log = HexUtils.bytesToUpperHex(frame);
        if (!BleSession.getInstance().bleUpdate || finished) {
            server.sendNormal(PacketCipher.buildHeaderFrame());
            log = HexUtils.bytesToUpperHex(PacketCipher.buildHeaderFrame());
        }
        // Drops pending what=100 messages so none is handled after the pass has finished.
        handler.removeMessages(100);
    }

    /**
     * Cancels pending what=100233 messages, then runs FirmwareRunnable with flag 1 off the main
     * thread for packet packetIndex out of getCodePackageCount(). firmware must be set first, or
     * this throws NullPointerException.
     */
    public final void sendPacket(int packetIndex) {
        handler.removeMessages(100233);
        int total = firmware.getCodePackageCount();
        TaskExecutor.instance.executeOnOthers(new FirmwareRunnable(this, packetIndex, total, 1));
    }


}
