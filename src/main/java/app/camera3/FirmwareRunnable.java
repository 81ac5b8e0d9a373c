/*
 * Runs one of three jobs chosen by kind. Kind 0 asks a MotionSequencer to send rotation index,
 * kind 1 sends one firmware code block for a GimbalResetHandler, and any other kind sends one
 * block for a GimbalUpgradeHandler. target must be the type that kind expects, or the cast throws
 * ClassCastException. Each firmware kind sends block index, reports progress from index/total, and
 * posts a follow-up message carrying the index. That message is delayed in proportion to the
 * number of packets the block took to send.
 */
package app.camera3;

import android.os.Handler;

import app.ble2.BleServerHolder;
import app.ble2.BleSession;
import app.draft.schema.DraftSchemaValidator;
import app.gimbal.upgrade.GimbalResetHandler;
import app.gimbal.upgrade.GimbalUpgradeHandler;
import com.calvetec.hohempro.baselib.utils.BleUpgradeManager;
import com.calvetec.upgrade.presenter.GimbalFirmware;
import hex.HexUtils;

public final class FirmwareRunnable implements Runnable {
    public final Object target;

    public final int index;

    public final int total;

    public final int kind;

    public FirmwareRunnable(final Object target, final int index, final int total, final int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.total = total;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((MotionSequencer) this.target).sendRotation(this.index, true);
                return;
            case 1:
                final GimbalResetHandler gimbalResetHandler = (GimbalResetHandler) this.target;
                // Drops any pending 100233 message for an earlier block before this block's
                // message is posted.
                gimbalResetHandler.handler.removeMessages(100233);
                final GimbalFirmware firmware = gimbalResetHandler.firmware;
                final int index = this.index;
                final byte[] codeBufferPackage = firmware.getCodeBufferPackage(index);
                // Progress is the share of blocks already passed, so index 5 of total 20 gives 25.
                float percent = (float) index / this.total * 100.0F;
                final DraftSchemaValidator draftSchemaValidator = (DraftSchemaValidator) gimbalResetHandler.view;
                // Scale the progress down when other upgrade stages share the bar
                if (BleSession.getInstance().bleUpdate && BleSession.getInstance().autoConnect) {
                    percent = (float) ((int) Math.ceil(percent * 0.33));
                } else if (BleSession.getInstance().bleUpdate || BleSession.getInstance().autoConnect) {
                    percent = (float) ((int) Math.ceil(percent * 0.5));
                }
                final Handler upgradeDialog = ((BleUpgradeManager) draftSchemaValidator.payload).upgradeDialog;
                upgradeDialog.obtainMessage(500, Integer.valueOf((int) percent)).sendToTarget();
                HexUtils.toHexString(codeBufferPackage);
                final int packetCount = BleServerHolder.server.sendUpgradeData(codeBufferPackage);
                // The delay is 50 ms for each packet plus two more. A block sent as 4 packets
                // waits (4 + 2) * 50 = 300 ms.
                gimbalResetHandler.handler.sendMessageDelayed(gimbalResetHandler.handler.obtainMessage(100233, Integer.valueOf(index)), ((packetCount + 2) * 50));
                return;
            default:
                final GimbalUpgradeHandler gimbalUpgradeHandler = (GimbalUpgradeHandler) this.target;
                final int index2 = this.index;
                final int total2 = this.total;
                // Locks on the class, so runs of this branch on any instance cannot interleave
                // their send and reschedule steps.
                synchronized (GimbalUpgradeHandler.class) {
                    final byte[] codeBufferPackage2 = gimbalUpgradeHandler.firmware.getCodeBufferPackage(index2);
                    final DraftSchemaValidator draftSchemaValidator2 = (DraftSchemaValidator) gimbalUpgradeHandler.view;
                    // This path reports the raw percentage with no scaling by the BLE flags.
                    draftSchemaValidator2.postPercent((float) index2 / total2 * 100.0F);
                    HexUtils.printAbbreviatedHex(codeBufferPackage2);
                    final int packetCount2 = BleServerHolder.server.sendUpgradeData(codeBufferPackage2);
                    gimbalUpgradeHandler.handler.removeMessages(10000233);
                    // 60 ms per packet plus two, so 4 packets wait 360 ms. The earlier 10000233 is
                    // removed first so it does not stay queued beside this one.
                    gimbalUpgradeHandler.handler.sendMessageDelayed(gimbalUpgradeHandler.handler.obtainMessage(10000233, Integer.valueOf(index2)), (packetCount2 + 2) * 60);
                    return;
                }
        }
    }
}
