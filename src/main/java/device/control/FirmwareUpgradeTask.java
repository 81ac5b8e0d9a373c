/*
 * Downloads firmware for each device named in the map's keys, then starts at most one BLE upgrade.
 * For the "camera", "gimbal" and "bluetooth" keys, the firmware is downloaded when that device's
 * upgrade flag is set and its address is non-empty; the file is stored on the BleUpgradeManager
 * singleton and a matching flag is raised on the BleSession singleton. A cleared upgrade flag or
 * an empty address lowers that flag instead. After the loop the flags are read in a fixed order
 * (camera, then gimbal, then bluetooth), and only the first raised one starts an upgrade, so those
 * two singletons carry all state from the download loop to the start step.
 */
package device.control;

import android.util.Log;

import com.calvetec.bean.BleAcceptState;
import com.calvetec.hohempro.baselib.base.BaseLibActivity;
import com.calvetec.hohempro.entity.pro2.FirmwareInfo;
import com.calvetec.hohempro.baselib.utils.BleUpgradeManager;
import com.calvetec.hohempro.baselib.utils.FileUtils;
import com.calvetec.upgrade.presenter.GimbalFirmware;
import app.core.AppController;
import app.gimbal.upgrade.GimbalResetHandler;
import app.draft.schema.DraftSchemaValidator;
import app.ble2.BleServerHolder;
import app.ble2.BleSession;
import app.ble2.PhoneStateManager;
import ble.crypto.PacketCipher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.Set;

public final class FirmwareUpgradeTask implements Runnable {

    public final boolean cameraUpgrade;
    public final boolean gimbalUpgrade;
    public final AppController bridge;
    /**
     * Only the keys are read, cast to String; the values are never used, and a key other than the
     * three device names is skipped.
     */
    public final Map devices;
    public final FirmwareInfo bluetoothFirmware;
    public final boolean bluetoothUpgrade;
    public final FirmwareInfo gimbalFirmware;
    public final FirmwareInfo cameraFirmware;

    /**
     * Stores the arguments as given with no checks, so the FirmwareInfo for any device key that
     * appears in the map must be non-null by the time run is called.
     */
    public FirmwareUpgradeTask(final AppController bridge, final Map devices, final FirmwareInfo bluetoothFirmware, final boolean bluetoothUpgrade, final FirmwareInfo gimbalFirmware, final boolean gimbalUpgrade, final FirmwareInfo cameraFirmware, final boolean cameraUpgrade) {
        super();
        this.bridge = bridge;
        this.devices = devices;
        this.bluetoothFirmware = bluetoothFirmware;
        this.bluetoothUpgrade = bluetoothUpgrade;
        this.gimbalFirmware = gimbalFirmware;
        this.gimbalUpgrade = gimbalUpgrade;
        this.cameraFirmware = cameraFirmware;
        this.cameraUpgrade = cameraUpgrade;
    }

    @Override
    public void run() {
        //获取固件任务
        final AppController controller = this.bridge;
        for (Map.Entry entry : (Set<Map.Entry>) this.devices.entrySet()) {
            final String key = (String) entry.getKey();
            // Maps the key to a branch number by its hash and then an exact equals check: 0 for
            // "camera", 1 for "gimbal", 2 for "bluetooth", and -1 for any other key, including one
            // that only shares a hash with a device name.
            final int hashCode = key.hashCode();
            int n = 0;
            resolve: {
                switch (hashCode) {
                    case 1968882350: {
                        if (key.equals("bluetooth")) {
                            n = 2;
                            break resolve;
                        }
                        break;
                    }
                    case -1245850526: {
                        if (key.equals("gimbal")) {
                            n = 1;
                            break resolve;
                        }
                        break;
                    }
                    case -1367751899: {
                        if (key.equals("camera")) {
                            n = 0;
                            break resolve;
                        }
                        break;
                    }
                }
                // Reached only when no case matched, because a matching key breaks out of the
                // labelled block before this line and keeps its number.
                n = -1;
            }
            switch (n) {
                case 0: {
                    // The address is read before the upgrade flag is tested, so cameraFirmware
                    // must be non-null whenever the map has a camera key, even when cameraUpgrade
                    // is false.
                    final String address = this.cameraFirmware.getAddress();
                    if (this.cameraUpgrade && !address.isEmpty()) {
                        final BaseLibActivity activity = ((BaseLibActivity) controller.second).currentActivity;
                        final File file = FileUtils.downloadFile(address);
                        final String tag = ((BaseLibActivity) controller.second).tag;
                        file.exists();
                        file.exists();
                        // If the download leaves no file on disk, the file is not recorded and the
                        // flag keeps whatever value it already had.
                        if (file.exists()) {
                            BleSession.getInstance().pairedFlag = true;
                            BleUpgradeManager.getInstance().backupFile = file;
                        }
                        break;
                    }
                    // Lowering pairedFlag keeps the start step below out of the camera branch,
                    // even if backupFile still holds a file from an earlier run.
                    BleSession.getInstance().pairedFlag = false;
                    break;
                }
                case 1: {
                    final String address = this.gimbalFirmware.getAddress();
                    if (this.gimbalUpgrade && !address.isEmpty()) {
                        final BaseLibActivity activity = ((BaseLibActivity) controller.second).currentActivity;
                        final File file = FileUtils.downloadFile(address);
                        final String tag = ((BaseLibActivity) controller.second).tag;
                        file.exists();
                        file.exists();
                        if (file.exists()) {
                            // Works like the camera branch, with autoConnect as the flag and
                            // gimbalFile as the stored file.
                            BleSession.getInstance().autoConnect = true;
                            BleUpgradeManager.getInstance().gimbalFile = file;
                        }
                        break;
                    }
                    BleSession.getInstance().autoConnect = false;
                    break;
                }
                case 2: {
                    final String address = this.bluetoothFirmware.getAddress();
                    if (this.bluetoothUpgrade && !address.isEmpty()) {
                        final BaseLibActivity activity = ((BaseLibActivity) controller.second).currentActivity;
                        final File file = FileUtils.downloadFile(address);
                        final String tag = ((BaseLibActivity) controller.second).tag;
                        file.exists();
                        file.exists();
                        if (file.exists()) {
                            // The flag is set through setBleUpdate, and the start step reads it
                            // back from the bleUpdate field.
                            BleSession.getInstance().setBleUpdate(true);
                            BleUpgradeManager.getInstance().bleFile = file;
                        }
                        break;
                    }
                    BleSession.getInstance().setBleUpdate(false);
                    break;
                }
            }
        }
        final BleUpgradeManager manager = BleUpgradeManager.getInstance();
        // Only one upgrade starts per run: pairedFlag wins over autoConnect, which wins over
        // bleUpdate, even when all three files were downloaded. The loop only touches flags for
        // keys present in the map, so a flag left raised by an earlier run can still pick a branch
        // here.
        if (BleSession.getInstance().pairedFlag) {
            final File cameraFile = manager.backupFile;
            if (cameraFile == null) {
                Log.w("f", "startUpgradeProcess: null cameraFirmwareFile");
            } else {
                final String absolutePath = cameraFile.getAbsolutePath();
                if (absolutePath == null) {
                    Log.w("f", "startBleUpgrade: null firmware path!!!");
                } else {
                    // The camera file is parsed as GimbalFirmware and checked before any upgrade
                    // state is changed.
                    final GimbalFirmware firmware;
                    try {
                        (firmware = new GimbalFirmware(absolutePath)).check();
                    } catch (IOException exception) {
                        // On an IOException from reading or checking, the run ends without setting
                        // the stage, accept state, queue or handshake.
                        exception.printStackTrace();
                        return;
                    }
                    // Stage 2 and the GIMBAL_UPGRADE accept state are set before the command
                    // processor gets its queue and before the handshake goes out.
                    manager.upgradeStage = 2;
                    BleServerHolder.server.setAcceptState(BleAcceptState.GIMBAL_UPGRADE);
                    final GimbalResetHandler upgrader = manager.commandProcessor;
                    final DraftSchemaValidator upgradeCallback = manager.handlerCallback;
                    // The processor is created once with the manager's handlerCallback and reused
                    // on later runs; the code below reads manager.commandProcessor rather than the
                    // local copy, so a newly created one is the one used.
                    if (upgrader == null) {
                        manager.commandProcessor = new GimbalResetHandler(upgradeCallback);
                    }
                    // upgrade steps 1 to 12, run in order
                    final ArrayDeque deque = new ArrayDeque<>();
                    deque.add(1);
                    deque.add(2);
                    deque.add(3);
                    deque.add(4);
                    deque.add(5);
                    deque.add(6);
                    deque.add(7);
                    deque.add(8);
                    deque.add(9);
                    deque.add(10);
                    deque.add(11);
                    deque.add(12);
                    // The step queue and the firmware are both on the processor before the
                    // handshake header is sent on the next line.
                    manager.commandProcessor.pendingQueue = deque;
                    manager.commandProcessor.firmware = firmware;
                    BleServerHolder.server.sendNormal(PacketCipher.INSTANCE.handshakeHeader);
                    // Marks the phone as upgrading, then posts message 1000 to the upgradeDialog
                    // handler of the BleUpgradeManager held in the callback's payload.
                    PhoneStateManager.getInstance().upgrading = true;
                    PhoneStateManager.getInstance();
                    ((BleUpgradeManager) upgradeCallback.payload).upgradeDialog.obtainMessage(1000).sendToTarget();
                }
            }
        } else if (BleSession.getInstance().autoConnect) {
            // Reached only when the camera flag is down; the gimbal file's absolute path is passed
            // to startGimbalUpgrade.
            final File gimbalFile = manager.gimbalFile;
            if (gimbalFile == null) {
                Log.w("f", "startUpgradeProcess: null gimbalFirmwareFile");
            } else {
                manager.startGimbalUpgrade(gimbalFile.getAbsolutePath());
            }
        } else if (BleSession.getInstance().bleUpdate) {
            // Reached only when both the camera and gimbal flags are down.
            final File bleFile = manager.bleFile;
            if (bleFile == null) {
                Log.w("f", "startUpgradeProcess: null bleFirmwareFile");
            } else {
                manager.startBleUpgrade(bleFile.getAbsolutePath());
            }
        }
    }
}
