/*
 * Runs a gimbal firmware upgrade over BLE as a state machine driven by the device's replies.
 * onDataReceived turns each incoming frame into upper-case hex and matches it against known
 * markers. It answers with the next frame (handshake, update-date packet, encrypted version, CRC
 * packet, acknowledgement) or asks FirmwareRunnable to stream code packets from a given index. It
 * always ends by passing a proposed state to updateState. updateState only moves state forward and
 * runs one-time actions: sending the MAC frame for boot reading (4), or sending the reset command
 * and starting a 100 ms repeating timer (1). codeSent and crcVerified keep the handshake and the
 * CRC packet from being sent again, and most branches read firmware, so it must be set before
 * frames arrive.
 */
package app.gimbal.upgrade;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.async.TaskExecutor;
import app.ble2.BleServerHolder;
import app.ble2.BleServerManager;
import app.ble2.BleSession;
import app.ble2.PhoneStateManager;
import app.ble.DispatchTask;
import app.notify.MediaPlayerHolder;
import app.camera3.FirmwareRunnable;
import app.draft.schema.DraftSchemaValidator;
import upgrade.UpgradeView;

import ble.crypto.PacketCipher;

import com.velronor.moudle.camera.view.CameraTaskRunnable;
import com.calvetec.camera2.camera.MessageHandler;
import com.calvetec.hohempro.activity.ServiceCallbackAdapter;
import com.calvetec.upgrade.presenter.GimbalFirmware;

import hex.HexUtils;

import java.util.Locale;
import java.util.Timer;

public final class GimbalUpgradeHandler {

    public final String tag = GimbalUpgradeHandler.class.getSimpleName();

    public final UpgradeView view;
    public GimbalFirmware firmware;
    /**
     * Highest state reached. Because updateState only raises it, a late or repeated reply cannot
     * move the flow back to an earlier step.
     */
    public int state = 0;
    public boolean shutdownRequested = false;
    /**
     * codeSent is set once the device echoes the right code length, and it blocks further
     * handshakes. crcVerified is set after the CRC echo, and it blocks resending the CRC packet.
     * Both are cleared when the device reports a length at or past the firmware's.
     */
    public boolean codeSent, crcVerified;
    public int retryCount = 0;
    /**
     * Repeating timer created by state 1. cancelTimerTask stops it when the first 00A355F5 reply
     * arrives or when state 4 starts.
     */
    public Timer timer;
    public DispatchTask timerTask;
    public boolean timerRunning = false;
    /**
     * Wait object created once the device reports exactly the full code length. A 40A355F5 reply
     * with result 1 stops it and reports success; any other result reports failure. The reads in
     * onDataReceived lock on this.
     */
    public MediaPlayerHolder timeoutTask = null;
    public int pendingCommand = -1;
    public int errorCount = 0;
    public final MessageHandler handler = new MessageHandler(this, Looper.getMainLooper(), 16);
    /**
     * When true, the next received frame proposes state 1 instead of 0. onDataReceived clears it
     * on every frame.
     */
    public boolean awaitingReply = false;
    /**
     * True means the reset command may still be sent. State 1 clears it after sending, and any
     * updateState call at state 6 or above sets it again.
     */
    public boolean resetSent = true;

    public GimbalUpgradeHandler(DraftSchemaValidator activity) {
        this.view = activity;
    }


    /**
     * Same choice as GimbalResetHandler.getResetCommand: frameHeader only when device info is
     * available but the app version is unsupported, otherwise frameTail.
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


    /**
     * Branch order matters, because the markers overlap and only the first matching branch runs.
     * For example, an 80-character 15A355F5 frame is caught by the boot-info branch before the
     * general 15A355F5 branch. Offsets into value count hex characters, so substring(8, 16) is
     * bytes 4 to 7 of the frame.
     */
    public final void onDataReceived(byte[] body) {
        String value = HexUtils.bytesToUpperHex(body).toUpperCase();
        int newState = awaitingReply ? 1 : 0;
        awaitingReply = false;

        // First reply from the device: stops the reset timer. Without device info it proposes boot
        // reading (4); otherwise it sends the handshake once and proposes 6.
        if (value.contains("00A355F5")) {
            cancelTimerTask();
            if (!BleSession.getInstance().deviceInfo.isAvailable()) {
                newState = 4;
            } else {
                if (!codeSent) sendHandshake();
                newState = 6;
            }
        } else if (body.length == 9 && body[5] == 'f') {
            if (body[6] == 0x01) newState = 1;
        } else if (HexUtils.bytesToUpperHex(body).equals("5556F0F0F003000000000000000000000000007E")) {
            // this frame needs no reply
        } else if (value.contains("15A355F5") && value.length() == 80) {
            PhoneStateManager.getInstance().readingBootCmdInfo = false;
            newState = 6;
        } else if (value.contains("40A355F5")) {
            // Bytes 4 to 7, read little-endian, hold the result: hex 01000000 decodes to 1,
            // meaning success.
            if (HexUtils.bytesToIntLittleEndian(HexUtils.hexToBytes(value.substring(8, 16))) == 1) {
                // Drops the pending what=10000233 message before the wait is completed, so it is
                // not handled afterwards.
                handler.removeMessages(10000233);
                synchronized (this) {
                    if (timeoutTask != null && timeoutTask.player != null) {
                        // Cancels and purges the wait's timer; notifySuccess then starts the next step.
                        timeoutTask.stop();
                        timeoutTask.notifySuccess();
                    }
                }
            } else {
                synchronized (this) {
                    if (null != timeoutTask) timeoutTask.notifyFailure();
                }
            }
        } else if (body == PacketCipher.SEED) {
            if (!codeSent) sendHandshake();

        } else if (value.contains("15A355F5")) {
            if (!codeSent) sendHandshake();
        } else if (value.contains("35A355F5")) {
            if (HexUtils.bytesToUpperHex(firmware.getCodeLengthBuffer()).equals(value.substring(8, 16))) {
                codeSent = true;
                PacketCipher cipher = PacketCipher.INSTANCE;
                byte[] data = firmware.getUpdateDateBuffer();
                byte[] b2 = cipher.resetCmd;
                byte[] b3 = cipher.hashSeed;
                byte[] hash = PacketCipher.xorBlocks(b2, b3, data);
                byte[] packet = PacketCipher.concatArrays(b2, b3, data, hash);

                byte[] packet1 = packet;
                StringBuilder sb = new StringBuilder(packet1.length * 2);
                for (byte b : packet1) {
                    sb.append(HexUtils.HEX_DIGITS[(b >>> 4) & 0xF]);
                    sb.append(HexUtils.HEX_DIGITS[b & 0xF]);
                }
                sb.toString().toUpperCase(Locale.ENGLISH);

                BleServerHolder.server.sendNormal(packet);
            }
        } else if (value.contains("00A355A4")) {
            byte[] c = PacketCipher.INSTANCE.zeroBlock;
            if (HexUtils.bytesToUpperHex(c).equals(value.substring(8, 16))) {
                sendPacket(0);
            }
        } else if (value.contains("27A355F5")) {
            byte[] v = firmware.getUpdateDateBuffer();
            if (HexUtils.bytesToUpperHex(v).equals(value.substring(8, 32))) {
                byte[] payload = PacketCipher.INSTANCE.encryptPayload(firmware.getVersionBuffer());
                StringBuilder sb = new StringBuilder(payload.length * 2);
                for (byte b : payload) {
                    sb.append(HexUtils.HEX_DIGITS[(b >>> 4) & 0xF]);
                    sb.append(HexUtils.HEX_DIGITS[b & 0xF]);
                }
                sb.toString().toUpperCase(Locale.ENGLISH);
                BleServerHolder.server.sendNormal(payload);
            }
        } else if (value.contains("12A355F5")) {
            byte[] version = firmware.getVersionBuffer();
            if (HexUtils.bytesToUpperHex(version).contains(value.substring(8, 55))) {
                if (!crcVerified) {
                    PacketCipher cipher = PacketCipher.INSTANCE;
                    byte[] crc = firmware.getCrc32Buffer();
                    byte[] prefix = cipher.ackCmd;
                    byte[] b3 = cipher.hashSeed;
                    byte[] resp = PacketCipher.xorBlocks(prefix, b3, crc);
                    byte[] packet = PacketCipher.concatArrays(prefix, b3, crc, resp);
                    StringBuilder sb = new StringBuilder(packet.length * 2);
                    for (byte b : packet) {
                        sb.append(HexUtils.HEX_DIGITS[(b >>> 4) & 0xF]);
                        sb.append(HexUtils.HEX_DIGITS[b & 0xF]);
                    }
                    sb.toString().toUpperCase(Locale.ENGLISH);
                    BleServerHolder.server.sendNormal(packet);
                }
            }
        } else if (value.contains("59A355A4")) {
            byte[] crcBytes = firmware.getCrc32Buffer();
            if (HexUtils.bytesToUpperHex(crcBytes).equals(value.substring(8, 16))) {
                crcVerified = true;
                PacketCipher cipher = PacketCipher.INSTANCE;
                byte[] b1 = cipher.ackPrefix;
                byte[] b2 = cipher.hashSeed;
                byte[] once = cipher.zeroBlock;
                byte[] seed = PacketCipher.xorBlocks(b1, b2, once);
                byte[] finalSend = PacketCipher.concatArrays(b1, b2, once, seed);
                BleServerHolder.server.sendNormal(finalSend);
            }
        } else if (value.contains("55A355A4")) {
            // The device reports a byte offset, and dividing it by 512 gives the packet to resume
            // from. Little-endian hex 000A0000 is 2560, which resumes at packet 5. Zero or a
            // negative value restarts at packet 0.
            int count = HexUtils.bytesToIntLittleEndian(HexUtils.hexToBytes(value.substring(8, 16)));
            sendPacket(count <= 0 ? 0 : count / 512);
        } else {
            // Any other frame is checked against the mode command for the firmware's password
            // number. The fallback strings "null" and " array is null" can never occur in
            // upper-case hex, so with no firmware or no command the frame is ignored.
            String expected;
            if (firmware == null) {
                expected = "null";
            } else {
                byte[] modeCommand = PacketCipher.INSTANCE.commandForMode(firmware.getPwdNumber());
                if (modeCommand == null) {
                    expected = " array is null";
                } else {
                    StringBuilder sb = new StringBuilder(modeCommand.length * 2);
                    for (byte b : modeCommand) {
                        sb.append(HexUtils.HEX_DIGITS[(b >>> 4) & 0xF]);
                        sb.append(HexUtils.HEX_DIGITS[b & 0xF]);
                    }
                    expected = sb.toString().toUpperCase(Locale.ENGLISH);
                }
            }
            if (value.contains(expected)) {
                int remoteLen = HexUtils.bytesToIntLittleEndian(HexUtils.hexToBytes(value.substring(8, 16)));
                int totalLen = HexUtils.bytesToIntLittleEndian(firmware.getCodeLengthBuffer());
                // The length in bytes 4 to 7 decides the next step. Equal to the firmware code
                // length starts the completion wait; larger finishes verification at once; smaller
                // resumes streaming. For example, remoteLen 1536 resends from packet 3.
                if (totalLen == remoteLen || remoteLen > totalLen) {
                    crcVerified = false;
                    codeSent = false;
                    if (totalLen == remoteLen) {
                        handler.removeMessages(10000233);
                        // Creates the wait only once. Later full-length reports are ignored while
                        // it exists.
                        if (null == timeoutTask) {
                            timeoutTask = new MediaPlayerHolder(new ServiceCallbackAdapter(this, 11));
                            timeoutTask.start();
                        }
                    } else {
                        finishVerification();
                    }
                } else {
                    sendPacket(remoteLen <= 0 ? 0 : remoteLen / 512);
                }
            }
        }

        // Every frame ends here, matched or not. Unmatched frames propose 0 or 1, depending on
        // awaitingReply.
        updateState(newState);
    }

    /**
     * Raises state to newState (a lower or equal value is ignored) and runs that state's one-time
     * action; state.UpgradeStep names the values set from outside.
     */
    public final void updateState(int newState) {
        if (newState > state) {
            state = newState;
            switch (state) {
                case 5:
                case 7:
                    break;
                // Stops the reset timer and sets readingBootCmdInfo before sending the MAC frame.
                // The 80-character 15A355F5 reply clears that flag again.
                case 4:
                    cancelTimerTask();
                    PhoneStateManager.getInstance().readingBootCmdInfo = true;

                    byte[] o = PacketCipher.INSTANCE.buildMacFrame();
                    Log.i(tag, "开始读取boot " + HexUtils.bytesToHex(o));
                    BleServerHolder.server.sendNormal(o);
                    break;
                case 1:
                    // Sends the reset command at most once until a state of 6 or above allows it
                    // again.
                    if (resetSent) {
                        resetSent = false;
                        BleServerHolder.server.sendNormal(getResetCommand());
                        byte[] resetCommand = getResetCommand();
                        String commandHex;
                        if (resetCommand == null) {
                            commandHex = " array is null";
                        } else {
                            StringBuilder sb = new StringBuilder(resetCommand.length * 2);
                            for (byte b : resetCommand) {
                                sb.append(HexUtils.HEX_DIGITS[(b >>> 4) & 0xF]);
                                sb.append(HexUtils.HEX_DIGITS[b & 0xF]);
                            }
                            commandHex = sb.toString().toUpperCase(Locale.ENGLISH);
                        }
                        String v = "sendResetCommand  ：" + commandHex;
                        Log.i(tag, v);

                        new Handler(Looper.getMainLooper()).postDelayed(new CameraTaskRunnable(this, 26), 100);

                        // Restarts the retry count and a single 100 ms repeating DispatchTask. Any
                        // earlier task is cancelled first, so two tasks never share the timer.
                        retryCount = 0;
                        timerRunning = true;
                        if (timer == null) {
                            timer = new Timer();
                        }
                        if (timer != null && timerTask != null) {
                            timerTask.cancel();
                        }
                        timerTask = new DispatchTask(this);
                        // First run after 100 ms, then every 100 ms until cancelTimerTask.
                        timer.schedule(timerTask, 100, 100);
                    }
                    break;
                case 0:
                case 6:
                case 3:
                case 2:
                    break;
            }
        }
        // Runs on every call, not only when state rises, so once state is 6 or more each call
        // allows the reset again.
        if (state >= 6) {
            resetSent = true;
            PhoneStateManager.getInstance();
        }
    }


    /**
     * Like GimbalResetHandler.sendPacket, but it cancels what=10000233 and passes flag 2.
     * packetIndex comes from an offset divided by 512 in onDataReceived.
     */
    public final void sendPacket(int packetIndex) {
        handler.removeMessages(10000233);
        int total = firmware.getCodePackageCount();
        TaskExecutor.instance.executeOnOthers(new FirmwareRunnable(this, packetIndex, total, 2));
    }


    /**
     * Sends syncCmd, statusCmd, the code-length buffer and their xorBlocks result as one frame.
     * firmware must be set.
     */
    public final void sendHandshake() {
        PacketCipher cipher = PacketCipher.INSTANCE;
        byte[] info = firmware.getCodeLengthBuffer();
        byte[] b1 = cipher.syncCmd;
        byte[] b2 = cipher.statusCmd;
        byte[] key = PacketCipher.xorBlocks(b1, b2, info);
        byte[] buffer = PacketCipher.concatArrays(b1, b2, info, key);
        StringBuilder sb = new StringBuilder(buffer.length * 2);

        for (byte b : buffer) {
            sb.append(HexUtils.HEX_DIGITS[(b >>> 4) & 0xF]);
            sb.append(HexUtils.HEX_DIGITS[b & 0xF]);
        }

        String s = sb.toString().toUpperCase(Locale.ENGLISH);
        BleServerHolder.server.sendNormal(buffer);
    }

    /**
     * With no timer it only clears timerRunning. With a timer it expects timerTask to be set,
     * cancels both and purges, then drops the timer so the next state 1 creates a fresh one.
     */
    public final void cancelTimerTask() {
        timerRunning = false;
        Log.i("timerTaskLog", "cancelTimerTask : ");
        if (timer != null) {
            timerTask.cancel();
            timer.cancel();
            timer.purge();
            timer = null;
        }
        timerRunning = false;
    }


    /**
     * Sets shutdownRequested, tells the view to send its reset message, then sends the ping frame
     * followed by the header frame. The hex text covers only the header frame's first 8 bytes, so
     * that frame must be at least 8 bytes long. Finally it drops pending what=100 messages.
     */
    public final void finishVerification() {
        shutdownRequested = true;
        ((DraftSchemaValidator) view).sendResetMessage();
        BleServerManager server = BleServerHolder.server;
        byte[] frame = PacketCipher.INSTANCE.pingCmd;
        server.sendNormal(frame);
        PhoneStateManager.getInstance();
        if (!BleSession.getInstance().bleUpdate || shutdownRequested) {
            server.sendNormal(PacketCipher.buildHeaderFrame());
            byte[] headerFrame = PacketCipher.buildHeaderFrame();
            StringBuilder sb = new StringBuilder(16);
            for (int i = 0; i < 8; i++) {
                byte b = headerFrame[i];
                sb.append(HexUtils.HEX_DIGITS[(b >>> 4) & 0xF]);
                sb.append(HexUtils.HEX_DIGITS[b & 0xF]);
            }
            sb.toString().toUpperCase(Locale.ENGLISH);
        }
        handler.removeMessages(100);
    }
}
