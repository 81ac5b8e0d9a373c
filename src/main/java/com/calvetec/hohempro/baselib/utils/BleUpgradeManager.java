/*
 * Drives firmware upgrades over Bluetooth LE for two targets: the BLE module and the gimbal. For
 * the BLE module it either hands the file to the BleManager connection or starts an OTA transfer.
 * For the gimbal it selects the upgrade path through upgradeStage. In stage 1, onReceiveBleData
 * forwards every notification to GimbalUpgradeHandler. In stage 2 it runs a step queue held by
 * GimbalResetHandler: each reply may remove the head step, and the command for the new head is
 * sent next. EventBus handlers on the main thread react to boot-command replies and to finish
 * events, and they share the singleton's fields with the start methods.
 */
package com.calvetec.hohempro.baselib.utils;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.calvetec.bean.BleAcceptState;
import com.calvetec.bean.BleConnectStatus;
import com.calvetec.bean.BootCmdInfo;
import com.calvetec.hohempro.activity.DataHost;
import com.calvetec.hohempro.baselib.R;
import com.calvetec.upgrade.presenter.GimbalFirmware;

import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.ble2.BleSession;
import app.ble2.PhoneStateManager;
import app.ble3.BleManager;
import ble.crypto.PacketCipher;
import app.device.DialogUtils;
import app.device.VersionUpgradeDialog;
import flag.Flag;
import app.async.TaskExecutor;
import app.async.TaskExecutorHolder;
import app.gimbal.upgrade.GimbalResetHandler;
import app.gimbal.upgrade.GimbalUpgradeHandler;
import hex.HexUtils;
import debug.DebugLog;
import app.notify.MediaPlayerHolder;
import firmware.upgrade.UpgradeProgressHandler;
import app.draft.schema.DraftSchemaValidator;
import math.StringUtils;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Shared singleton; most state lives in public fields that callers assign before starting an
 * upgrade. For example, bleUpgrader, bleService, context and upgradeDialog are never assigned
 * here, yet they are dereferenced without null checks.
 */
public final class BleUpgradeManager {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed object.
     */
    public static volatile BleUpgradeManager instance;
    public app.camera2.OtaController bleUpgrader;
    public GimbalResetHandler commandProcessor;
    public UpgradeProgressHandler upgradeDialog;
    public Context context;
    public File gimbalFile;
    public File bleFile;
    public File backupFile;
    public VersionUpgradeDialog tipDialog;
    public GimbalUpgradeHandler gimbalUpgrader;
    /**
     * 0 means no gimbal stage, 1 routes incoming data to gimbalUpgrader, and 2 routes it to the
     * commandProcessor step queue; any other value makes onReceiveBleData ignore data.
     */
    public int upgradeStage = 0;
    public BleManager bleService = null;
    /**
     * Raw map from a device key (an address or a normalized form of it) to a firmware file path,
     * read in onBootCmdInfoResult; it is never filled here.
     */
    public final HashMap firmwarePaths = new HashMap();
    /**
     * Built with this manager as its payload; startGimbalUpgrade casts that payload back to
     * BleUpgradeManager to reach upgradeDialog.
     */
    public final DraftSchemaValidator handlerCallback = new DraftSchemaValidator(this);

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each building an instance.
     */
    public static BleUpgradeManager getInstance() {
        if (instance == null) {
            synchronized (BleUpgradeManager.class) {
                if (instance == null) {
                    instance = new BleUpgradeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Puts shared session state back to a not-upgrading, disconnected, first-run state before
     * showing the failure dialog, so a retry starts from scratch.
     */
    public static void showUpgradeFailedTip(Context context) {
        PhoneStateManager.getInstance().upgrading = false;
        PhoneStateManager.getInstance().getClass();
        BleSession.getInstance().firstRun = true;
        BleServerManager serverManager = BleServerHolder.server;
        // Marking the link as disconnected here means callers that poll connectStatus, such as
        // step 11 of the gimbal queue, stop sending.
        serverManager.setConnectStatus(BleConnectStatus.BLE_DISCONNECT);

        // Joins four string resources with newlines, then swaps a fixed model name inside them for
        // the connected device's model name. If that name does not occur, the text is unchanged.
        String message =
                (context.getResources().getString(R.string.upgrade_gimbalfirm_fail_tip)
                        + "\n"
                        + context.getResources().getString(R.string.upgrade_firm_fail_01)
                        + "\n"
                        + context.getResources().getString(R.string.upgrade_firm_fail_02)
                        + "\n"
                        + context.getResources().getString(R.string.upgrade_firm_fail_03)
                        + "\n")
                        .replace("iSteady X", serverManager.getDeviceModelName());

        DialogUtils.getSafeInstance().showUpgradeFailDialog(context, message);
    }

    /**
     * Counts as upgrading when the progress dialog is showing, or when any one of the session
     * flags bleUpdate, autoConnect or pairedFlag is set. onBootCmdInfoResult uses this to decide
     * whether to start a transfer.
     */
    public final boolean isUpgrading() {
        UpgradeProgressHandler progressHandler = upgradeDialog;
        Dialog dialog;
        // The dialog field is read only after the handler null check, so a missing handler or
        // dialog just falls through to the session flags.
        return (progressHandler != null && (dialog = progressHandler.dialog) != null && dialog.isShowing())
                || (BleSession.getInstance().bleUpdate
                || BleSession.getInstance().autoConnect
                || BleSession.getInstance().pairedFlag);
    }

    /**
     * A null path only logs a warning; nothing else changes.
     */
    public final void startBleUpgrade(String firmwarePath) {
        if (firmwarePath == null) {
            Log.w("", "startBleUpgrade: null firmware path!!!");
        } else {
            AudioDisplayUtils.getInstance().getClass();
            BleServerManager serverManager = BleServerHolder.server;
            // When the server settings report upgrade readiness, the file goes through the
            // BleManager connection instead of the OTA controller, and the accept state is left
            // alone.
            if (serverManager.settings.isUpgradeReady()) {
                uploadFirmware(firmwarePath);
            } else {
                // The OTA path needs bleUpgrader, the current device and context to be set. The
                // accept state switches to BLE_UPGRADE only after startOta returns, so incoming
                // data is not treated as upgrade traffic before the transfer has been started.
                bleUpgrader.firmwarePath = firmwarePath;
                bleUpgrader.startOta(firmwarePath, serverManager.getCurrentDevice().getBluetoothDevice(), context);
                serverManager.setAcceptState(BleAcceptState.BLE_UPGRADE);
            }
        }
    }

    /**
     * A non-null path is parsed and checked first. Any exception aborts before any state changes,
     * so a bad file leaves the previous stage and handler untouched. A null path skips parsing,
     * and the handler keeps whatever firmware it already had.
     */
    public final void startGimbalUpgrade(String firmwarePath) {
        GimbalFirmware firmware = null;
        if (firmwarePath != null) {
            try {
                firmware = new GimbalFirmware(firmwarePath);
                firmware.check();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        // Stage 1 makes onReceiveBleData pass each notification to gimbalUpgrader.onDataReceived.
        upgradeStage = 1;
        GimbalUpgradeHandler upgrader = gimbalUpgrader;
        DraftSchemaValidator callback = handlerCallback;
        // The handler is created once and reused across upgrades; later calls only reset its state
        // and, when given a file, its firmware.
        if (upgrader == null) {
            gimbalUpgrader = new GimbalUpgradeHandler(callback);
        }

        BleServerManager serverManager = BleServerHolder.server;
        // The accept state must be GIMBAL_UPGRADE, or onReceiveBleData drops every reply.
        serverManager.setAcceptState(BleAcceptState.GIMBAL_UPGRADE);
        GimbalUpgradeHandler upgradeHandler = gimbalUpgrader;
        upgradeHandler.getClass();

        if (firmware != null) {
            upgradeHandler.firmware = firmware;
        }

        GimbalUpgradeHandler configuredHandler = gimbalUpgrader;
        // State 0 restarts the handler's sequence from the beginning even when it is reused.
        configuredHandler.state = 0;
        PhoneStateManager.getInstance().upgrading = true;
        // The bootloader answers the version step in two notifications; they are joined before use.
        PhoneStateManager.getInstance().bootCmdMergeEnabled = true;

        // A paired session only waits for the device to speak first. An unpaired one sends the
        // handshake header at once and expects the reply.
        if (BleSession.getInstance().pairedFlag) {
            configuredHandler.awaitingReply = true;
        } else {
            configuredHandler.awaitingReply = false;
            serverManager.sendNormal(PacketCipher.INSTANCE.handshakeHeader);
        }

        // Only in the unpaired case does the progress dialog get message 1000; this path needs
        // upgradeDialog to be non-null.
        if (!BleSession.getInstance().pairedFlag) {
            Message message = ((BleUpgradeManager) callback.payload).upgradeDialog.obtainMessage();
            message.what = 1000;
            ((BleUpgradeManager) callback.payload).upgradeDialog.sendMessage(message);
        }
    }

    /**
     * Needs a current device whose name is not empty. When that holds, it stores the path on the
     * BLE controller, then connects through the scanner with the shared callback, which takes the
     * transfer from there.
     */
    public final void uploadFirmware(String path) {
        BleServerManager serverManager = BleServerHolder.server;
        BluetoothDevice device = serverManager.getCurrentDevice().getBluetoothDevice();
        if (device != null && device.getName().length() != 0) {
            // The path is stored before connect so that it is already in place when the connection
            // callback fires.
            bleService.bleController.filePath = path;
            File file = new File(path);
            if (file.exists()) {
                file.getAbsolutePath();
            }
            bleService.scanner.connect(device, bleService.callback);
        } else {
            DebugLog.getInstance().getClass();
            DebugLog.log("", " bluetoothDevice is null", true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBootCmdInfoResult(BootCmdInfo info) {
        Objects.toString(info);
        // The boot command must be at least 16 characters long. Otherwise the substring call below
        // throws, and the EventBus call fails before any session field is written.
        String bootCmd = info.getBootCmd();
        // Drop the 8-character header and trailer, then decode the hex payload into characters
        String trimmed = bootCmd.substring(8, bootCmd.length() - 8);

        // Example: a trimmed value of 414200 gives the bytes 0x41, 0x42 and 0x00. The zero byte is
        // skipped, so the decoded text is AB.
        StringBuilder builder = new StringBuilder();
        String decoded = "";
        try {
            DebugLog.getInstance();
            // Any parse failure, such as an odd-length or non-hex payload, is swallowed and leaves
            // decoded as an empty string, which still flows into the session below.
            byte[] bytes = HexUtils.hexToBytes(trimmed);
            for (int i = 0; i < bytes.length; i++) {
                byte value = bytes[i];
                if (value != 0) {
                    int code = HexUtils.byteToInt(value);
                    DebugLog.getInstance();
                    String ch = Character.toString((char) code);
                    DebugLog.getInstance();
                    builder.append(ch);
                }
            }
            DebugLog.getInstance();
            decoded = builder.toString();
        } catch (Exception ignored) {
        }

        // Picks the boot-type marker from the decoded text; it is stored together with the decoded
        // text as the boot name.
        String marker;
        if (decoded.contains("")) {
            marker = "";
        } else {
            marker = "";
        }
        BleSession.getInstance().deviceInfo.setBootType(marker);
        BleSession.getInstance().deviceInfo.setBootName(decoded);

        String deviceAddress = BleServerHolder.server.settings.bluetoothAddress;

        // The target is either the literal master or a normalized form of the Bluetooth address
        // from the server settings.
        String target;
        if (marker.equals("")) {
            target = StringUtils.normalize(deviceAddress, "");
        } else {
            target = "master";
        }

        BleSession.getInstance().getClass();
        // The firmware lookup and transfer start only while isUpgrading reports true; at other
        // times the reply only updates the session's boot info.
        if (getInstance().isUpgrading()) {
            String key;
            // For master the raw address is the map key; otherwise the normalized target is.
            if (!target.equals("master")) {
                key = target;
            } else {
                key = deviceAddress;
            }
            String path = (String) getInstance().firmwarePaths.get(key);
            // A missing or empty entry in firmwarePaths only logs a warning, and no transfer
            // starts.
            if (path == null || path.length() == 0) {
                Log.w("", "onBootCmdInfoResult: firmware does not exists!");
            } else {
                int poolSize = TaskExecutor.corePoolSize;
                // The transfer runs on the executor's other pool, so file work stays off the main
                // thread that EventBus uses for this handler.
                TaskExecutorHolder.instance.executeOnOthers(
                        new com.google.firebase.concurrent.TargetPayloadRunnable(18, this, path));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFirmwareUpgradeFinish(Flag result) {
        // The event's enabled flag selects the success dialog or the failure path. Both use this
        // manager's context field, so it must be set before the event arrives.
        boolean success = result.enabled;
        try {
            if (success) {
                BleUpgradeManager manager = getInstance();
                Context context = this.context;
                manager.getClass();
                DialogUtils.getSafeInstance().showUpgradeSuccessDialog(
                        context,
                        BleServerHolder.server.getDeviceModelName(),
                        context.getResources().getString(R.string.firmware_updated_successfully));
            } else {
                BleUpgradeManager manager = getInstance();
                Context context = this.context;
                manager.getClass();
                // The failure path also resets the upgrading, first-run and connection state
                // inside showUpgradeFailedTip.
                showUpgradeFailedTip(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies are handled only while the accept state is GIMBAL_UPGRADE; in that state
     * upgradeStage chooses between the step queue (2) and the upgrade handler (1).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBleData(byte[] data) {
        if (BleServerHolder.server.acceptState == BleAcceptState.GIMBAL_UPGRADE) {
            int mode = upgradeStage;
            Integer one = Integer.valueOf(1);
            Integer two = Integer.valueOf(2);
            if (mode == 2) {
                GimbalResetHandler commandProcessor = this.commandProcessor;
                if (commandProcessor != null) {
                    // Without a pending queue the reply is only logged, and no step advances.
                    if (commandProcessor.pendingQueue == null) {
                        Log.w(commandProcessor.tag, "failed to handle cmd! null process queue");
                    } else {
                        // Replies are compared as uppercase hex. Character positions 8 to 16 hold
                        // the first 4 payload bytes, after a 4-byte prefix.
                        String hex = HexUtils.bytesToUpperHex(data).toUpperCase();
                        if (hex.contains("")) {
                            // A step is removed only when it is at the head of the queue, so a
                            // late or repeated reply cannot skip steps further back.
                            if (Objects.equals(commandProcessor.pendingQueue.peek(), Integer.valueOf(3))) {
                                commandProcessor.pendingQueue.remove(Integer.valueOf(3));
                            } else if (Objects.equals(commandProcessor.pendingQueue.peek(), Integer.valueOf(6))) {
                                commandProcessor.pendingQueue.remove(Integer.valueOf(6));
                            } else if (Objects.equals(commandProcessor.pendingQueue.peek(), two)) {
                                commandProcessor.pendingQueue.remove(two);
                                commandProcessor.pendingQueue.remove(Integer.valueOf(3));
                            } else if (Objects.equals(commandProcessor.pendingQueue.peek(), Integer.valueOf(5))) {
                                commandProcessor.pendingQueue.remove(Integer.valueOf(5));
                                commandProcessor.pendingQueue.remove(Integer.valueOf(6));
                            }
                        } else if (!HexUtils.bytesToUpperHex(data).equals("")
                                && !hex.contains("")) {
                            if (hex.contains("")) {
                                // Steps 7 to 10 and step 11 advance only when the reply repeats
                                // the value that was sent: code length, update date, version,
                                // CRC32 or the zero block. The version check accepts the echoed
                                // text appearing anywhere inside the version hex; the others must
                                // match exactly.
                                if (HexUtils.bytesToUpperHex(commandProcessor.firmware.getCodeLengthBuffer()).equals(hex.substring(8, 16))
                                        && Objects.equals(commandProcessor.pendingQueue.peek(), Integer.valueOf(8))) {
                                    commandProcessor.pendingQueue.remove(Integer.valueOf(8));
                                }
                            } else if (hex.contains("")) {
                                if (HexUtils.bytesToUpperHex(PacketCipher.INSTANCE.zeroBlock).equals(hex.substring(8, 16))
                                        && Objects.equals(commandProcessor.pendingQueue.peek(), Integer.valueOf(11))) {
                                    commandProcessor.pendingQueue.remove(Integer.valueOf(11));
                                }
                            } else if (hex.contains("")) {
                                if (HexUtils.bytesToUpperHex(commandProcessor.firmware.getUpdateDateBuffer()).equals(hex.substring(8, 32))
                                        && Objects.equals(commandProcessor.pendingQueue.peek(), Integer.valueOf(9))) {
                                    commandProcessor.pendingQueue.remove(Integer.valueOf(9));
                                }
                            } else if (hex.contains("")) {
                                if (HexUtils.bytesToUpperHex(commandProcessor.firmware.getVersionBuffer()).contains(hex.substring(8, 55))
                                        && Objects.equals(commandProcessor.pendingQueue.peek(), Integer.valueOf(7))) {
                                    commandProcessor.pendingQueue.remove(Integer.valueOf(7));
                                }
                            } else if (hex.contains("")) {
                                if (HexUtils.bytesToUpperHex(commandProcessor.firmware.getCrc32Buffer()).equals(hex.substring(8, 16))
                                        && Objects.equals(commandProcessor.pendingQueue.peek(), Integer.valueOf(10))) {
                                    commandProcessor.pendingQueue.remove(Integer.valueOf(10));
                                }
                            } else if (hex.contains("")) {
                                // Reads 4 bytes little-endian. For example, 00100000 gives the
                                // bytes 00 10 00 00, which is 4096, and 4096 / 512 requests packet
                                // 8. Zero or a negative length requests packet 0.
                                int codeLength = HexUtils.bytesToIntLittleEndian(HexUtils.hexToBytes(hex.substring(8, 16)));
                                commandProcessor.sendPacket(codeLength <= 0 ? 0 : codeLength / 512);
                            } else {
                                // Builds the hex form of the command for the firmware's pwd
                                // number. Each byte becomes two digits, high nibble first, so 0x3C
                                // becomes 3C. A null command gives a text that the uppercase reply
                                // never contains, so that branch is skipped.
                                byte[] pwdBytes = PacketCipher.INSTANCE.commandForMode(commandProcessor.firmware.getPwdNumber());
                                String hexPwd;
                                if (pwdBytes == null) {
                                    hexPwd = " array is null";
                                } else {
                                    int length = pwdBytes.length;
                                    char[] chars = new char[length * 2];
                                    int index = 0;
                                    for (int j = 0; j < length; j++) {
                                        byte b = pwdBytes[j];
                                        int next = index + 1;
                                        char[] digits = HexUtils.HEX_DIGITS;
                                        chars[index] = digits[(b >>> 4) & 0x0F];
                                        index += 2;
                                        chars[next] = digits[b & 0x0F];
                                    }
                                    hexPwd = new String(chars).toUpperCase(Locale.ENGLISH);
                                }

                                if (hex.contains(hexPwd)) {
                                    // The device reports how much it has received; this is
                                    // compared with the firmware's code length, both read
                                    // little-endian.
                                    int received = HexUtils.bytesToIntLittleEndian(HexUtils.hexToBytes(hex.substring(8, 16)));
                                    int expected = HexUtils.bytesToIntLittleEndian(commandProcessor.firmware.getCodeLengthBuffer());
                                    // When at least the full length has been reported, the pending
                                    // 100233 messages are cancelled, since no further packet
                                    // requests should fire.
                                    if (expected == received || received > expected) {
                                        commandProcessor.handler.removeMessages(100233);
                                        commandProcessor.handler.removeMessages(100233);
                                        // An exact match starts the completion wait only once,
                                        // because the timeoutTask null check stops a second reply
                                        // from creating another. A count larger than expected ends
                                        // the upgrade at once.
                                        if (expected == received) {
                                            if (commandProcessor.timeoutTask == null) {
                                                commandProcessor.timeoutTask =
                                                        new MediaPlayerHolder(new DataHost(commandProcessor, 11));
                                                commandProcessor.timeoutTask.start();
                                            }
                                        } else {
                                            commandProcessor.finishUpgrade();
                                        }
                                    } else {
                                        // A shorter count resends from the packet that holds it.
                                        // For example, 1024 received out of 4096 gives 1024 / 512
                                        // = packet 2.
                                        commandProcessor.sendPacket(received <= 0 ? 0 : received / 512);
                                    }
                                } else if (data.length == 9 && data[5] == 102) {
                                    // This branch matches a raw 9-byte reply whose sixth byte is
                                    // 102. Step 1 advances only when the seventh byte is 1.
                                    if (data[6] == 1 && Objects.equals(commandProcessor.pendingQueue.peek(), one)) {
                                        commandProcessor.pendingQueue.remove(one);
                                    }
                                } else if (hex.contains("")) {
                                    // A fifth byte of 1 advances step 4. Any other value cancels
                                    // message 100234 and stops the running timeout task, locking
                                    // on commandProcessor so the task is not swapped while it is
                                    // stopped.
                                    if (data[4] == 1) {
                                        if (Objects.equals(commandProcessor.pendingQueue.peek(), Integer.valueOf(4))) {
                                            commandProcessor.pendingQueue.remove(Integer.valueOf(4));
                                        }
                                    } else {
                                        commandProcessor.handler.removeMessages(100234);
                                        synchronized (commandProcessor) {
                                            MediaPlayerHolder holder = commandProcessor.timeoutTask;
                                            if (holder != null) {
                                                // The wait's player (DataHost kind 11) needs no call; its timer stops.
                                                if (holder.player != null) {
                                                    holder.stop();
                                                }
                                            }
                                        }
                                    }
                                } else if (hex.contains("")) {
                                    // A reported value of 1 stops the timeout task, sends the
                                    // reset command and an empty packet, then schedules message
                                    // 100234 for 300 ms later. Any other value only pauses the
                                    // timeout task.
                                    if (HexUtils.bytesToIntLittleEndian(HexUtils.hexToBytes(hex.substring(8, 16))) == 1) {
                                        MediaPlayerHolder holder = commandProcessor.timeoutTask;
                                        if (holder != null) {
                                            holder.stop();
                                        }

                                        PhoneStateManager phoneState = PhoneStateManager.getInstance();
                                        System.currentTimeMillis();
                                        phoneState.getClass();

                                        BleServerManager server = BleServerHolder.server;
                                        server.sendNormal(GimbalResetHandler.getResetCommand());
                                        PacketCipher cipher = PacketCipher.INSTANCE;
                                        server.sendNormal(new byte[]{});
                                        commandProcessor.handler.sendEmptyMessageDelayed(100234, 300L);
                                    } else {
                                        synchronized (commandProcessor) {
                                            MediaPlayerHolder holder = commandProcessor.timeoutTask;
                                            if (holder != null) {
                                                holder.pause();
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // After any reply, the current head step is sent again. If the reply
                        // removed the old head, this sends the next step's command; if not, the
                        // same command is repeated. An empty queue sends nothing.
                        Integer head = (Integer) commandProcessor.pendingQueue.peek();
                        if (head != null) {
                            switch (head.intValue()) {
                                // Step 1 sends the handshake header again and keeps the phone
                                // marked as upgrading.
                                case 1: {
                                    BleServerManager server = BleServerHolder.server;
                                    PacketCipher cipher = PacketCipher.INSTANCE;
                                    server.sendNormal(cipher.handshakeHeader);
                                    PhoneStateManager.getInstance().upgrading = true;
                                    PhoneStateManager.getInstance().getClass();
                                    break;
                                }
                                // Steps 2 and 5 send the reset command, then post follow-up work
                                // of kind 26 on the processor's handler 100 ms later.
                                case 2: {
                                    BleServerHolder.server.sendNormal(GimbalResetHandler.getResetCommand());
                                    com.google.firebase.messaging.TargetRunnable task =
                                            new com.google.firebase.messaging.TargetRunnable(commandProcessor, 26);
                                    commandProcessor.handler.postDelayed(task, 100L);
                                    break;
                                }
                                // Steps 3 and 6 send the seed key.
                                case 3: {
                                    BleServerHolder.server.sendNormal(PacketCipher.INSTANCE.seedKey);
                                    break;
                                }
                                case 4: {
                                    BleServerManager server = BleServerHolder.server;
                                    PacketCipher cipher = PacketCipher.INSTANCE;
                                    server.sendNormal(new byte[]{});
                                    break;
                                }
                                case 5: {
                                    BleServerHolder.server.sendNormal(GimbalResetHandler.getResetCommand());
                                    com.google.firebase.messaging.TargetRunnable task =
                                            new com.google.firebase.messaging.TargetRunnable(commandProcessor, 26);
                                    commandProcessor.handler.postDelayed(task, 100L);
                                    break;
                                }
                                case 6: {
                                    BleServerHolder.server.sendNormal(PacketCipher.INSTANCE.seedKey);
                                    break;
                                }
                                // Step 7 sends the firmware's version buffer after passing it
                                // through encryptPayload.
                                case 7: {
                                    int index = 0;
                                    byte[] bytes = PacketCipher.INSTANCE.encryptPayload(commandProcessor.firmware.getVersionBuffer());
                                    int length = bytes.length;
                                    char[] chars = new char[length * 2];
                                    for (int j = 0; j < length; j++) {
                                        byte b = bytes[j];
                                        int next = index + 1;
                                        char[] digits = HexUtils.HEX_DIGITS;
                                        chars[index] = digits[(b >>> 4) & 0x0F];
                                        index += 2;
                                        chars[next] = digits[b & 0x0F];
                                    }
                                    new String(chars).toUpperCase(Locale.ENGLISH);
                                    BleServerHolder.server.sendNormal(bytes);
                                    break;
                                }
                                case 8: {
                                    int index = 0;
                                    PacketCipher cipher = PacketCipher.INSTANCE;
                                    byte[] codeLengthBuffer = commandProcessor.firmware.getCodeLengthBuffer();
                                    byte[] syncCmd = cipher.syncCmd;
                                    byte[] statusCmd = cipher.statusCmd;
                                    // Steps 8, 9 and 10 each send two fixed blocks, then the
                                    // firmware field, then xorBlocks of those same three arrays.
                                    // The field is the code length, update date or CRC32 buffer,
                                    // and its echo is what the reply check above expects.
                                    byte[] bytes = PacketCipher.concatArrays(
                                            syncCmd, statusCmd, codeLengthBuffer,
                                            PacketCipher.xorBlocks(syncCmd, statusCmd, codeLengthBuffer));
                                    int length = bytes.length;
                                    char[] chars = new char[length * 2];
                                    for (int k = 0; k < length; k++) {
                                        byte b = bytes[k];
                                        int next = index + 1;
                                        char[] digits = HexUtils.HEX_DIGITS;
                                        chars[index] = digits[(b >>> 4) & 0x0F];
                                        index += 2;
                                        chars[next] = digits[b & 0x0F];
                                    }
                                    new String(chars).toUpperCase(Locale.ENGLISH);
                                    BleServerHolder.server.sendNormal(bytes);
                                    break;
                                }
                                case 9: {
                                    int index = 0;
                                    PacketCipher cipher = PacketCipher.INSTANCE;
                                    byte[] updateDateBuffer = commandProcessor.firmware.getUpdateDateBuffer();
                                    byte[] resetCmd = cipher.resetCmd;
                                    byte[] hashSeed = cipher.hashSeed;
                                    byte[] bytes = PacketCipher.concatArrays(
                                            resetCmd, hashSeed, updateDateBuffer,
                                            PacketCipher.xorBlocks(resetCmd, hashSeed, updateDateBuffer));
                                    int length = bytes.length;
                                    char[] chars = new char[length * 2];
                                    for (int j = 0; j < length; j++) {
                                        byte b = bytes[j];
                                        int next = index + 1;
                                        char[] digits = HexUtils.HEX_DIGITS;
                                        chars[index] = digits[(b >>> 4) & 0x0F];
                                        index += 2;
                                        chars[next] = digits[b & 0x0F];
                                    }
                                    new String(chars).toUpperCase(Locale.ENGLISH);
                                    BleServerHolder.server.sendNormal(bytes);
                                    break;
                                }
                                case 10: {
                                    int index = 0;
                                    PacketCipher cipher = PacketCipher.INSTANCE;
                                    byte[] crc32Buffer = commandProcessor.firmware.getCrc32Buffer();
                                    byte[] ackCmd = cipher.ackCmd;
                                    byte[] hashSeed = cipher.hashSeed;
                                    byte[] bytes = PacketCipher.concatArrays(
                                            ackCmd, hashSeed, crc32Buffer,
                                            PacketCipher.xorBlocks(ackCmd, hashSeed, crc32Buffer));
                                    int length = bytes.length;
                                    char[] chars = new char[length * 2];
                                    for (int j = 0; j < length; j++) {
                                        byte b = bytes[j];
                                        int next = index + 1;
                                        char[] digits = HexUtils.HEX_DIGITS;
                                        chars[index] = digits[(b >>> 4) & 0x0F];
                                        index += 2;
                                        chars[next] = digits[b & 0x0F];
                                    }
                                    new String(chars).toUpperCase(Locale.ENGLISH);
                                    BleServerHolder.server.sendNormal(bytes);
                                    break;
                                }
                                // Step 11 is sent only while the server reports BLE_CONNECTED, so
                                // after a disconnect the step simply stays at the head of the
                                // queue.
                                case 11: {
                                    BleServerManager server = BleServerHolder.server;
                                    if (server.connectStatus == BleConnectStatus.BLE_CONNECTED) {
                                        PacketCipher cipher = PacketCipher.INSTANCE;
                                        byte[] ackPrefix = cipher.ackPrefix;
                                        byte[] hashSeed = cipher.hashSeed;
                                        byte[] zeroBlock = cipher.zeroBlock;
                                        server.sendNormal(PacketCipher.concatArrays(
                                                ackPrefix, hashSeed, zeroBlock,
                                                PacketCipher.xorBlocks(ackPrefix, hashSeed, zeroBlock)));
                                    }
                                    break;
                                }
                                // Step 12 sends packet 0 and then removes itself. It is the only
                                // step cleared by sending rather than by a reply, so later replies
                                // do not resend packet 0.
                                case 12: {
                                    commandProcessor.sendPacket(0);
                                    if (Objects.equals(commandProcessor.pendingQueue.peek(), Integer.valueOf(12))) {
                                        commandProcessor.pendingQueue.remove(Integer.valueOf(12));
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    }
                }
            } else if (mode == 1) {
                // Stage 1 hands the raw bytes to the gimbal upgrade handler; if that handler was
                // never created, the data is dropped.
                GimbalUpgradeHandler upgrader = gimbalUpgrader;
                if (upgrader != null) {
                    upgrader.onDataReceived(data);
                }
            }
        }
    }
}
