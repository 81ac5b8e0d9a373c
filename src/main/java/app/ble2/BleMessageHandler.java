/*
 * Parses incoming gimbal BLE frames and runs the query cycle that fills in device information. A
 * frame whose byte 5 is 73 is a query reply, and its state byte at index 7 picks a short or a full
 * request list. sendQueryCommands queues that list into the shared BleSession as BleConstantInfo
 * entries and starts an 80 ms repeating DispatchTask. While that timer runs, other valid frames
 * are dispatched on byte 5. Their fields are stored on the SteadyDevice held by
 * BleServerHolder.server.settings, and the matching entry is marked through updateListState with
 * the id its request was queued under. addSGBleInfo and addLCPCommand add extra requests once per
 * cycle, guarded by flags that the query reply sets or clears.
 */
package app.ble2;

import android.os.Looper;
import android.util.Log;

import androidx.core.view.DelayedMessageHandler;

import app.ble.DispatchTask;

import app.protocol.PacketBuffer;

import app.utils.AppUtils;

import com.calvetec.bean.BleAcceptState;

import hex.HexUtils;

import codec.PacketCodec;

import debug.DebugLog;

import converter.CodeConverter;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public final class BleMessageHandler {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile BleMessageHandler instance;
    public final String tag = BleMessageHandler.class.getSimpleName();
    /**
     * Main-thread handler for delayed timeouts: 1067 is armed one second after each query request
     * and removed when a command 73 reply arrives; 1066 is armed by requestGimbalInfo.
     */
    public final DelayedMessageHandler handler = new DelayedMessageHandler(this, Looper.getMainLooper(), 29);
    /**
     * Filled from the command 83 reply and appended to the production date built from the command
     * 84 reply. The full query queues 83 (id 2) before 84 (id 3) so the code is normally known by
     * then.
     */
    public String deviceCode = "";
    /**
     * Once-per-cycle guards for the extra requests; a state 0 reply sets both to true to skip the
     * extras, and a state 1 reply clears them.
     */
    public boolean sgInfoAdded = false;
    public boolean lcpAdded = false;

    /**
     * Locks on the given instance and cancels any pending 1067 first, so at most one query timeout
     * is outstanding at a time. It then marks the query as sent and transmits command 73 with a
     * fresh sequence number.
     */
    public static void sendQueryRequest(BleMessageHandler bleMessageHandler) {
        synchronized (bleMessageHandler) {
            bleMessageHandler.handler.removeMessages(1067);
            PhoneStateManager.getInstance().querySent = true;
            byte[] command = PacketCodec.buildCommand(PacketCodec.nextSequence(), (byte) 73);
            BleServerHolder.server.sendNormal(command);
            bleMessageHandler.handler.sendEmptyMessageDelayed(1067, 1000L);
        }
    }

    public static BleMessageHandler getInstance() {
        if (instance == null) {
            synchronized (BleMessageHandler.class) {
                if (instance == null) {
                    instance = new BleMessageHandler();
                }
            }
        }
        return instance;
    }

    /**
     * The flag is set before the capability check, so a device without follow mode is not checked
     * again until a state 1 reply clears it. The request is queued under id 10, which a command
     * -63 reply marks.
     */
    public final synchronized void addLCPCommand(SteadyDevice steadyDevice) {
        if (this.lcpAdded) {
            return;
        }
        this.lcpAdded = true;
        if (steadyDevice.supportsFollowMode()) {
            byte sequence = PacketCodec.nextSequence();
            byte[] command = PacketCodec.buildPayloadCommand(sequence, (byte) -63, new byte[]{3, 0, 0, 0, 0, 0, 0, 0});
            BleSession.getInstance().addListState(new BleConstantInfo((byte) 10, "LCP Config", command));
            Log.d(this.tag, "addLCPCommand: add lcp cmd");
        }
    }

    /**
     * Reads the Bluetooth firmware version at the given offset and turns commas into dots. The
     * numeric form drops the dots, so "1.9.8" becomes 198, and an unparsable string stores 0. The
     * sub-requests are queued at most once per cycle as ids 8, 9 and 12, which a command -102
     * reply marks for targets 1, 3 and 9.
     */
    public final void addSGBleInfo(SteadyDevice steadyDevice, byte[] data, int offset) {
        String version = AppUtils.parseVersionFromBytes(offset, data).replace(",", ".");
        BleSession.getInstance().deviceInfo.setBleVersion(version);
        steadyDevice.bluetoothVersion = version;
        try {
            steadyDevice.bluetoothVersionFromCmd = Integer.parseInt(version.replace(".", ""));
        } catch (Exception e) {
            e.printStackTrace();
            steadyDevice.bluetoothVersionFromCmd = 0;
        }
        synchronized (this) {
            Log.d(this.tag, "addSGBleInfo: " + this.sgInfoAdded);
            if (!this.sgInfoAdded) {
                this.sgInfoAdded = true;
                if (steadyDevice.supportsAdvancedMode()) {
                    byte sequence = PacketCodec.nextSequence();
                    byte[] command = PacketCodec.buildPayloadCommand(sequence, (byte) -102, new byte[]{1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
                    BleSession.getInstance().addListState(new BleConstantInfo((byte) 8, "SAG1", command));
                    Log.d(this.tag, "addSGBleInfo: add sg1");
                }
                if (steadyDevice.supportsSmartRoll()) {
                    byte sequence = PacketCodec.nextSequence();
                    byte[] command = PacketCodec.buildPayloadCommand(sequence, (byte) -102, new byte[]{3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
                    BleSession.getInstance().addListState(new BleConstantInfo((byte) 9, "SAG2", command));
                    Log.d(this.tag, "addSGBleInfo: add sg2");
                }
                if (steadyDevice.supportsJoystick()) {
                    byte[] command = PacketCodec.buildSoundCommand(true, false);
                    BleSession.getInstance().addListState(new BleConstantInfo((byte) 12, "GimbalSound", command));
                    Log.d(this.tag, "addSGBleInfo: read sound beep");
                }
            }
        }
        // Called outside the synchronized block; addLCPCommand takes the same monitor itself and
        // keeps its own flag.
        addLCPCommand(steadyDevice);
        BleSession.getInstance().updateListState((byte) 5, data);
    }

    public final void onGetMessage(byte[] data) {
        // Frames with command 73 are read up to index 7, so they must be at least 8 bytes long.
        if (data[5] == 73) {
            handler.removeMessages(1067);
            SteadyDevice steadyDevice = BleServerHolder.server.settings;
            BleSession.getInstance().updateListState((byte) 1, data);
            // While a cycle's timer is running, a repeated query reply does not restart the cycle,
            // but powerState and gimbalHealthy below are still updated.
            if (BleSession.getInstance().isTimerRunning()) {
                Log.w(tag, "onGetMessage: ship repeating, wait...");
            } else {
                byte state = data[7];
                // State 0 starts the short cycle and pre-sets both flags so no extra requests are
                // added; state 1 starts the full cycle with the flags cleared; any other state
                // queues nothing.
                if (state == 0) {
                    BleSession.getInstance().autoConnect = true;
                    sgInfoAdded = true;
                    lcpAdded = true;
                    sendQueryCommands(false);
                } else if (state == 1) {
                    steadyDevice.setFollowEnabled(true);
                    BleSession.getInstance().deviceInfo.setRunning(true);
                    sgInfoAdded = false;
                    lcpAdded = false;
                    sendQueryCommands(true);
                }
            }
            steadyDevice.powerState = data[6];
            steadyDevice.gimbalHealthy = data[7];
        } else if (BleSession.getInstance().isTimerRunning() && PacketBuffer.isValidFrame(data)) {
            SteadyDevice steadyDevice = BleServerHolder.server.settings;
            byte command = data[5];
            if (command == 87) {
                BleSession.getInstance().deviceInfo.setActiviteByte(data);
                // The key occupies bytes 14 to 17, so this frame must be at least 18 bytes long.
                byte[] activationKey = {data[14], data[15], data[16], data[17]};
                // The returned string is discarded.
                HexUtils.bytesToUpperHex(activationKey);
                // The device counts as activated when its key bytes read 01020304
                String expectedKey = HexUtils.bytesToUpperHex(new byte[]{1, 2, 3, 4});
                if (expectedKey.equalsIgnoreCase(HexUtils.bytesToUpperHex(activationKey))) {
                    BleSession.getInstance().deviceInfo.setActivite(true);
                    steadyDevice.isActivate = true;
                } else {
                    BleSession.getInstance().deviceInfo.setActivite(false);
                    steadyDevice.isActivate = false;
                }
                steadyDevice.parseFrame(data);
                BleSession.getInstance().updateListState((byte) 1, data);
            } else if (command == 52) {
                // A 15-byte frame carries a target at index 6: target 1 reads the Bluetooth
                // version from offset 2, and target 2 stores the SG version without marking any
                // list entry. Frames of any other length are parsed from offset 0.
                if (data.length == 15) {
                    byte target = data[6];
                    if (target == 1) {
                        addSGBleInfo(steadyDevice, data, 2);
                    } else if (target == 2) {
                        String sgVersion = AppUtils.parseVersionFromBytes(2, data)
                                .replace(",", ".");
                        BleSession.getInstance().deviceInfo.setSgVersion(sgVersion);
                        try {
                            // The parsed number is discarded; only a parse failure has an effect,
                            // a logged stack trace.
                            Integer.parseInt(sgVersion.replace(".", ""));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    addSGBleInfo(steadyDevice, data, 0);
                }
            } else if (command == 53) {
                // Hex characters 12 to 28 are data bytes 6 to 13, and each byte becomes one
                // character. For example, ASCII bytes 0x31 0x2E 0x30 give "1.0". If the conversion
                // throws, the version stays "0.00.00", which parses to 0 below.
                String versionHex = HexUtils.bytesToUpperHex(data).substring(12, 28);
                StringBuilder sb = new StringBuilder();
                String firmwareVersion = "0.00.00";
                try {
                    DebugLog.mark();
                    byte[] versionBytes = HexUtils.hexToBytes(versionHex);
                    for (int i = 0; i < versionBytes.length; i++) {
                        sb.append(Character.toString((char) HexUtils.byteToInt(versionBytes[i])));
                    }
                    DebugLog.mark();
                    firmwareVersion = sb.toString();
                } catch (Exception e) {
                }
                BleSession.getInstance().deviceInfo.setPtzVersion(firmwareVersion);
                steadyDevice.firmwareVersion = firmwareVersion;
                try {
                    // Dots are dropped before parsing, so "1.02.03" becomes 10203.
                    steadyDevice.gimbalVersionFromCmd = Integer.parseInt(firmwareVersion.replace(".", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                    steadyDevice.gimbalVersionFromCmd = 0;
                }
                BleSession.getInstance().updateListState((byte) 4, data);
            } else if (command == 83) {
                // Cleared first so a code from an earlier reply is never appended when this
                // frame's field is all zeros.
                deviceCode = "";
                // Hex-encode the whole frame
                int length = data.length;
                char[] hexChars = new char[length * 2];
                int index = 0;
                // Each byte becomes two digits, high nibble first. The byte is sign-extended to
                // int, but the 0xf mask still yields the right nibble, so 0xA5 gives 'A' then '5'.
                // next is taken before index advances by two.
                for (int k = 0; k < length; k++) {
                    byte value = data[k];
                    int next = index + 1;
                    char[] digits = HexUtils.HEX_DIGITS;
                    hexChars[index] = digits[value >>> 4 & 0xf];
                    index += 2;
                    hexChars[next] = digits[value & 0xf];
                }
                String upperCase = new String(hexChars).toUpperCase(Locale.ENGLISH);
                // Characters 20 to 26 are bytes 10 to 12 and characters 28 to 36 are bytes 14 to
                // 17, so byte 13 is skipped. Characters 36 to 44 are bytes 18 to 21.
                String serialNumber = CodeConverter.convert(upperCase.substring(20, 26))
                        + CodeConverter.convert(upperCase.substring(28, 36));
                BleSession.getInstance().deviceInfo.setISXProductCode(serialNumber);
                String codeHex = upperCase.substring(36, 44);
                deviceCode = codeHex.equals("00000000") ? "" :
                        CodeConverter.convert(codeHex);
                steadyDevice.serialNumber = serialNumber;
                BleSession.getInstance().updateListState((byte) 2, data);
            } else if (command == 84) {
                // The returned string is discarded.
                HexUtils.bytesToUpperHex(data);
                String frameHex = HexUtils.bytesToUpperHex(data);
                StringBuilder sb = new StringBuilder();
                CodeConverter converter = CodeConverter.INSTANCE;
                // The characters come from fixed byte positions: 16 to 20 are bytes 8 to 9, 20 to
                // 24 are bytes 10 to 11, and 24 to 28 are bytes 12 to 13. A decode failure on the
                // second field leaves it empty, but a failure on the third propagates.
                sb.append(CodeConverter.convert(frameHex.substring(16, 20)));
                String monthHex = frameHex.substring(20, 24);
                String month = "";
                try {
                    String converted = CodeConverter.convert(monthHex);
                    DebugLog.mark();
                    month = converter.decode(converted);
                } catch (Exception e) {
                }
                sb.append(month);
                sb.append(converter.decode(CodeConverter.convert(frameHex.substring(24, 28))));
                // The tail runs from byte 17 up to, but not including, the last two bytes of the
                // frame.
                sb.append(CodeConverter.convert(frameHex.substring(34, frameHex.length() - 4)));
                if (deviceCode.length() > 0) {
                    sb.append(deviceCode);
                }
                BleSession.getInstance().deviceInfo.setISXMonthYearDay(sb.toString());
                steadyDevice.productDate = sb.toString();
                BleSession.getInstance().updateListState((byte) 3, data);
            } else if (command == -102) {
                // Target byte to list id: 1 maps to 8, 3 to 9 and 9 to 12, matching what
                // addSGBleInfo queued; other targets mark nothing.
                byte target = data[6];
                if (target == 1) {
                    Log.d(tag, "searchInfo: update sg1");
                    steadyDevice.parseCorrectionFrame(data);
                    BleSession.getInstance().updateListState((byte) 8, data);
                } else if (target == 3) {
                    Log.d(tag, "searchInfo: update sg2");
                    steadyDevice.parseCorrectionFrame(data);
                    BleSession.getInstance().updateListState((byte) 9, data);
                } else if (target == 9) {
                    BleSession.getInstance().updateListState((byte) 12, data);
                }
            } else if (command == -124) {
                synchronized (steadyDevice) {
                    // Cutting 12 hex characters from the front and 4 from the end drops the first
                    // six and the last two bytes. So payload[i] is data[i + 6], and the battery
                    // comes from data[23] and data[24], while payload[15] is data[21].
                    String frameHex = HexUtils.bytesToHex(data);
                    byte[] payload = HexUtils.hexToBytes(frameHex.substring(12, frameHex.length() - 4));
                    steadyDevice.battery = SteadyDevice.parseBatteryVoltage(payload[17], payload[18]);
                    // Only device type 49 takes its sensor value, from data byte 8.
                    if (steadyDevice.deviceType == 49) {
                        steadyDevice.sensorValue = data[8];
                    }
                    if (HexUtils.byteToInt(payload[15]) >= 10) {
                        BleSession.getInstance().pendingFlag = true;
                    } else {
                        BleSession.getInstance().pendingFlag = false;
                    }
                }
                BleSession.getInstance().updateListState((byte) 6, data);
            } else if (command == -46) {
                steadyDevice.durationForA2B = data[7];
                BleSession.getInstance().updateListState((byte) 7, data);
            } else if (command == -63) {
                steadyDevice.parseSpeedLimitFrame(data);
                BleSession.getInstance().updateListState((byte) 10, data);
            }
        }
    }

    /**
     * Clears the request list under the session lock before queuing, so ids from an earlier cycle
     * are gone. The full query queues ids 1 to 5, plus id 6 and id 7 under conditions. The short
     * query queues only a bare command 52 as id 5 and sets the PTZ version to "1.0".
     */
    public final void sendQueryCommands(boolean fullQuery) {
        synchronized (BleSession.getInstance()) {
            BleSession.getInstance().states.clear();
        }
        if (fullQuery) {
            BleSession.getInstance().deviceInfo.setRunning(true);
            byte[] activateCommand = PacketCodec.buildCommand(PacketCodec.nextSequence(), (byte) 87);
            BleSession.getInstance()
                    .addListState(new BleConstantInfo((byte) 1, "激活指令", activateCommand));
            byte[] serialCommand = PacketCodec.buildCommand(PacketCodec.nextSequence(), (byte) 83);
            BleSession.getInstance()
                    .addListState(new BleConstantInfo((byte) 2, " 查询出厂指令", serialCommand));
            byte[] dateCommand = PacketCodec.buildCommand(PacketCodec.nextSequence(), (byte) 84);
            BleSession.getInstance()
                    .addListState(new BleConstantInfo((byte) 3, " 查询出厂日期", dateCommand));
            byte[] firmwareCommand = PacketCodec.buildCommand(PacketCodec.nextSequence(), (byte) 53);
            BleSession.getInstance().addListState(new BleConstantInfo((byte) 4, "固件版本", firmwareCommand));
            byte[] bleVersionCommand = PacketCodec.buildPayloadCommand(PacketCodec.nextSequence(), (byte) 52, new byte[]{0x0});
            BleSession.getInstance()
                    .addListState(new BleConstantInfo((byte) 5, " 蓝牙固件版本", bleVersionCommand));
            SteadyDevice steadyDevice = BleServerHolder.server.settings;
            int deviceType = steadyDevice.deviceType;
            // Types 17 and 18 get the gimbal info request only when the Bluetooth version number
            // last stored by addSGBleInfo is at least 1009008. Type 20 never gets it, and every
            // other type always does.
            if ((deviceType == 17 || deviceType == 18) ?
                    steadyDevice.bluetoothVersionFromCmd >= 1009008 :
                    (deviceType != 20)) {
                byte[] gimbalInfoCommand = PacketCodec.buildCommand(PacketCodec.nextSequence(), (byte) -124);
                BleSession.getInstance().addListState(new BleConstantInfo((byte) 6, "云台信息", gimbalInfoCommand));
            }
            int currentType = steadyDevice.deviceType;
            if (currentType == 67 || currentType == 82) {
                byte[] payload = {0x1, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
                        0x0};
                // Uses sequence 0 instead of drawing the next sequence number.
                byte[] durationCommand = PacketCodec.buildPayloadCommand((byte) 0, (byte) -46, payload);
                BleSession.getInstance()
                        .addListState(new BleConstantInfo((byte) 7, "A/B DURATION", durationCommand));
            }
        } else {
            BleSession.getInstance().deviceInfo.setPtzVersion("1.0");
            BleSession.getInstance().deviceInfo.setRunning(false);
            byte[] bleVersionCommand = PacketCodec.buildCommand(PacketCodec.nextSequence(), (byte) 52);
            BleSession.getInstance().addListState(new BleConstantInfo((byte) 5, " 蓝牙固件版本", bleVersionCommand));
        }
        // Any running timer and task are cancelled and the timer is created if null, so each
        // session runs one DispatchTask at a time.
        BleSession.getInstance().cancelTimer();
        BleSession bleSession = BleSession.getInstance();
        synchronized (bleSession) {
            bleSession.lastTimestamp = System.currentTimeMillis();
            if (bleSession.timer == null) {
                bleSession.timer = new Timer();
            }
            TimerTask previousTask = bleSession.scanTask;
            if (previousTask != null) {
                previousTask.cancel();
            }
            // The first run waits intervalMs, and the scanning flag and timestamp are set under
            // the same lock as the task swap.
            DispatchTask dispatchTask = new DispatchTask(bleSession);
            bleSession.scanTask = dispatchTask;
            bleSession.scanning = true;
            // Send the queued commands every 80 ms
            bleSession.timer.schedule(dispatchTask, bleSession.intervalMs, 80L);
        }
    }

    /**
     * Does nothing when disconnected. Otherwise it stops the query timer, clears dataAccepted,
     * switches the accept state to reading gimbal info and arms message 1066 one second later.
     */
    public final synchronized void requestGimbalInfo() {
        BleServerManager server = BleServerHolder.server;
        if (server.isConnected()) {
            BleSession.getInstance().cancelTimer();
            BleSession.getInstance().dataAccepted = false;
            server.setAcceptState(BleAcceptState.READ_GIMBAL_INFO);
            handler.sendEmptyMessageDelayed(1066, 1000L);
        }
    }
}
