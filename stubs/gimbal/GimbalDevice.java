/*
 * Stand-in for the gimbal device (not part of the app): a phone gimbal as the app sees it over
 * Bluetooth LE. The app writes frames to characteristic ffe2 of service ffe0 and reads the replies
 * as notifications of ffe1; this class takes the written bytes and returns the frames the gimbal
 * notifies, with real state (activation sticks, modes and settings persist, battery drains when
 * set). Only the commands the app sends are answered.
 */
package gimbal;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * One gimbal. Frames are {@code AA 55 LEN SEQ 00 CMD payload... CHK FF}: LEN is the frame size
 * minus 2, CHK the low byte of the sum of bytes 2 up to the byte before it. A reply carries the
 * request's command byte and sequence number.
 * <p>
 * Answers (request command, decimal/hex, and the reply the app reads):
 * <ul>
 * <li>73 / 0x49 link query: {calibrating 1|0, running 1|0}. Running makes the app read everything.</li>
 * <li>0x44 {02, 00} auto-calibration: the gimbal calibrates for {@link #CALIBRATION_MS} on its clock, not
 * answered; it reports 0x49 {1, running} when it starts and {0, running} when it ends.</li>
 * <li>87 / 0x57 settings: 24-byte frame; joystick, modes, smart roll, key 01 02 03 04 at bytes 14..17
 * once activated (else 0), joystick direction, work mode, follow mode.</li>
 * <li>83 / 0x53 factory code: product code (3 ASCII at bytes 10..12, 4 ASCII at 14..17) and device
 * code (18..21, zeros for none).</li>
 * <li>84 / 0x54 production date: year, month, day as ASCII pairs at bytes 8..13, unit number from
 * byte 17.</li>
 * <li>53 / 0x35 gimbal firmware: 8 ASCII characters at bytes 6..13 ("1.018.05").</li>
 * <li>52 / 0x34 Bluetooth firmware: three version bytes at 9..11 (1, 10, 8 reads "1.010.008").</li>
 * <li>0x84 gimbal info: the pan angle (tenths of a degree, signed, high byte first) at bytes 12..13,
 * battery millivolts, high byte first, at bytes 23..24.</li>
 * <li>0x9A parameters: 01 read / 02 write corrections, 03 read / 04 write speeds, 09 read /
 * 0A write beep; a write is stored and echoed.</li>
 * <li>0xC1 speed limit: 03 read, 04 write (stored, echoed).</li>
 * <li>0xD2 A/B duration: 01 read, 02 write (stored, echoed).</li>
 * <li>0x7C work mode {joystick one-hot pair, work mode, follow mode}, 0x7A (122) normal mode,
 * motor response, scene mode, smart roll, 0x4A follow on (1) / off (2): stored and echoed.</li>
 * <li>121 / 0x79 joystick {left-right reverse, left-right speed, up-down reverse, up-down speed}:
 * stored (the 87 settings reply carries them at bytes 6..9) and echoed.</li>
 * <li>0x6B go to centre: answered by 0x6C.</li>
 * <li>113 / 0x71 activation challenge: two 4-byte halves at bytes 6..9 and 10..13. 115 / 0x73
 * answer: accepted ({1}) only when it equals (first XOR second, as a big-endian int) * 153597,
 * else refused ({0}); each challenge is used once. 123 / 0x7B with 01 02 03 04 stores the key only
 * after an accepted answer ({1}), else {0}. Activation then stays until {@link #deactivate()}.</li>
 * <li>103 / 0x67 joystick: pan speed, tilt speed and a tilt-only speed (signed 16-bit, high byte
 * first, up to 500); each frame moves the stored position (tenths of a degree) by speed / 10.</li>
 * <li>0x4B switch lens {01}: the gimbal flips its lens state and answers {lens}.</li>
 * <li>0xC3 motion parameters: 01 reads {01, sensorPitching | orientation &lt;&lt; 4, sensorRoll,
 * sensorDirection, then per axis (pitch, roll, pan) open | speed &lt;&lt; 4}; 02 writes {02, sensorPitching,
 * sensorRoll &lt;&lt; 4 | sensorDirection, then per axis (pitch, roll, pan) speed &lt;&lt; 4 | open}, stored and
 * answered as a read.</li>
 * <li>0xC5 phone attitude (quaternion w, x, y, z, each x 10000): the axes whose motion is open
 * follow the phone's yaw (pan), pitch (tilt) and roll.</li>
 * <li>0x91 motion time-lapse {tag, p1, p2, p3, p4}: tags 1..5 store the position as that key point
 * and report {1, index, tilt, roll, pan} (tenths of a degree, 16-bit), or {2} when it lies within a
 * degree of another key point; 100 drops the last key point; 110 {tilt/2, pan/2, index} and 112
 * {roll/2, 0, index} set template points; 101 {preview, 0, key points, minutes} readies a run through
 * the key points (a preview takes 3 s a segment): the gimbal goes to the first and reports {101,
 * then each leg's seconds, 16-bit, four legs, zero where none} in a 20-byte frame (with fewer than
 * two key points, a run of those minutes where it stands, no legs); 103 sets the
 * readied run going; 0x63 {99} and 0x66 {102} switch the mode on and off (off ends a run and clears
 * the points) and are echoed. A run that ends reports
 * {102} and then 0x98 (movement ended). Runs end on the clock ({@link #setClock}, read by
 * {@link #due()}).</li>
 * <li>100 / 0x64 tracking move {x, y, 0} (signed 16-bit, high byte first: where the tracked subject
 * lies off the picture's centre): kept in order ({@link #trackMoves()}), not answered.</li>
 * <li>0x66 {01} upgrade handshake: answered {01}. A reset frame (55 55 52 + 7 bytes, not AA 55)
 * then starts the bootloader, which takes frames of a 4-byte command, a 4-byte key, data and a
 * 4-byte check (the key and every data word XORed into the command): seed 00A355F5 (answered
 * once), code length 35A355F5, date 27A355F5, version 12A355F5, image CRC 59A355A4 and
 * transfer start 00A355A4 are stored and echoed (command + data); code blocks FFA355A4
 * (FFA455A4, FFA555A4) carry {length, 512 code bytes, CRC-32 of the code} and are kept only when
 * their CRC is right, each answered with the count of code bytes kept; once all have come, the
 * result query 40A355F5 is answered 1 when the CRC-32 of all the code equals the image CRC (the
 * firmware is installed, {@link #installedFirmwareVersion()}), else 0. CRC-32: polynomial
 * 04C11DB7, start FFFFFFFF, over 32-bit little-endian words, no final XOR.</li>
 * </ul>
 */
public final class GimbalDevice {

    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");

    static final byte CMD_LINK = 0x49;
    static final byte CMD_CALIBRATE = 0x44;
    static final byte CMD_BLE_VERSION = 0x34;
    static final byte CMD_GIMBAL_VERSION = 0x35;
    static final byte CMD_FACTORY_CODE = 0x53;
    static final byte CMD_FACTORY_DATE = 0x54;
    static final byte CMD_SETTINGS = 0x57;
    static final byte CMD_GOTO_CENTER = 0x6B;
    static final byte CMD_AT_CENTER = 0x6C;
    static final byte CMD_ACTIVATION_CHALLENGE = 0x71;
    static final byte CMD_ACTIVATION_ANSWER = 0x73;
    static final byte CMD_JOYSTICK_SETTINGS = 0x79;
    static final byte CMD_NORMAL_MODE = 0x7A;
    static final byte CMD_ACTIVATION_CONFIRM = 0x7B;
    static final byte CMD_WORK_MODE = 0x7C;
    static final byte CMD_FOLLOW = 0x4A;
    static final byte CMD_GIMBAL_INFO = (byte) 0x84;
    static final byte CMD_PARAMS = (byte) 0x9A;
    static final byte CMD_SPEED_LIMIT = (byte) 0xC1;
    static final byte CMD_DURATION = (byte) 0xD2;
    static final byte CMD_JOYSTICK = 0x67;
    static final byte CMD_LENS = 0x4B;
    static final byte CMD_MOTION_PARAMS = (byte) 0xC3;
    static final byte CMD_ATTITUDE = (byte) 0xC5;
    static final byte CMD_MOTION_LAPSE = (byte) 0x91;
    static final byte CMD_MOVE_ENDED = (byte) 0x98;
    static final byte CMD_UPGRADE = 0x66;
    static final byte CMD_TRACK = 0x64;
    static final byte CMD_KEY = (byte) 0xA5;
    static final byte CMD_MODE_KEY = (byte) 0xB0;

    /** The key the gimbal holds once activated, as the app checks it in the settings reply. */
    private static final byte[] ACTIVATION_KEY = {1, 2, 3, 4};
    private static final int ANSWER_FACTOR = 153597;
    /** Notifications carry at most this many bytes (the default ATT payload). */
    public static final int NOTIFY_CHUNK = 20;
    /** How long an auto-calibration takes, in milliseconds. */
    public static final long CALIBRATION_MS = 5000;

    public final String name;
    public final String address;
    /** Product code as the back end lists it (products.json serialNumber: S1, S2, C1). */
    public final String productCode;
    /** Code part of the device number: productCode padded to 3 characters, then a 4-character batch. */
    public final String factoryCode;
    /** Year, month, day of production, two digits each. */
    public final String productionDate;
    /** Unit number, 4 characters. */
    public final String unitNumber;
    /** Optional 4-character device code after the unit number; "" for none. */
    public final String deviceCode;

    /** Bluetooth firmware as three bytes: 1, 10, 8 reads "1.010.008"; a radio OTA replaces it. */
    private volatile byte[] bluetoothVersion;
    /** The Bluetooth chip's OTA endpoint (service 00010203-…-1912, characteristic …-2b12). */
    public final RadioOta radioOta = new RadioOta(this);
    /** Gimbal firmware, 8 ASCII characters. */
    private final String gimbalVersion;

    private boolean activated;
    private byte[] pendingChallenge;
    private boolean answerAccepted;

    private boolean running = true;
    private int batteryMillivolts = 4100;
    private boolean atCenter = true;

    private byte joystickLRReserve = 0, joystickLRSpeed = 5, joystickUDReserve = 0, joystickUDSpeed = 3;
    private byte normalMode = 0, motorResponse = 1, sceneMode = 0, smartRollState = 1;
    private byte joystickRLMode = 0, workMode = 0, followMode = 0;
    private boolean followEnabled = true;
    private byte rollCorrection = 100, tiltCorrection = 100, panCorrection = 100;
    private byte rollSpeed = 5, tiltSpeed = 5;
    private boolean beep = true;
    private byte speedLimit = 50, speedReserve = 0;
    private byte durationA2B = 5;

    /** Position in tenths of a degree. */
    private int pan, tilt, roll;
    private int lens;
    private int sensorPitching = 2, orientation, sensorRoll = 3, sensorDirection = 4;
    /** Motion per axis, index 0 pitch, 1 roll, 2 pan (direction): open flag and speed. */
    private final int[] motionOpen = {1, 0, 1}, motionSpeed = {5, 5, 5};
    /** Key points 1..5 as {tilt, roll, pan}, null where unset. */
    private final int[][] keyPoints = new int[5][];
    /** Tracking moves {x, y} as the app sent them, oldest first. */
    private final List<int[]> trackMoves = new ArrayList<>();
    private long runEnd = -1;
    /** When the auto-calibration under way ends on the clock, -1 when none is. */
    private long calibrationEnd = -1;
    /** Seconds of the run that 101 readied and 103 sets going, -1 when none is ready. */
    private long readySeconds = -1;
    private java.util.function.LongSupplier clock = System::currentTimeMillis;

    private boolean bootloader, seedAnswered;
    private int expectedLength;
    private byte[] imageCrc, imageVersion;
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();
    private String installedVersion;

    private final Random random;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    /** Reports of what the user did on the gimbal itself, not yet sent. */
    private final List<byte[]> userReports = new ArrayList<>();

    /**
     * @param name advertised name; the app lists only names starting with iSX, SX2 or SV2
     * @param productCode S1, S2 or C1 (products.json), 1 or 2 characters
     * @param unitNumber 4 characters
     */
    public GimbalDevice(String name, String address, String productCode, String batch, String productionDate,
                        String unitNumber, String deviceCode, byte[] bluetoothVersion, String gimbalVersion,
                        boolean activated) {
        if (productCode.isEmpty() || productCode.length() > 3 || batch.length() != 4
                || productionDate.length() != 6 || unitNumber.length() != 4
                || !(deviceCode.isEmpty() || deviceCode.length() == 4)
                || bluetoothVersion.length != 3 || gimbalVersion.length() != 8) {
            throw new IllegalArgumentException("field sizes do not fit the gimbal's replies");
        }
        this.name = name;
        this.address = address;
        this.productCode = productCode;
        StringBuilder code = new StringBuilder(productCode);
        while (code.length() < 3) {
            code.append('-');
        }
        this.factoryCode = code + batch;
        this.productionDate = productionDate;
        this.unitNumber = unitNumber;
        this.deviceCode = deviceCode;
        this.bluetoothVersion = bluetoothVersion.clone();
        this.gimbalVersion = gimbalVersion;
        this.activated = activated;
        this.random = new Random(address.hashCode());
    }

    /** A Phone Gimbal S2 Pro (product code S2), not activated, named as the app's scan lists it. */
    public static GimbalDevice s2Pro() {
        return new GimbalDevice("SX2-0042", "02:00:00:00:00:42", "S2", "A001", "260315", "0042", "",
                new byte[]{1, 10, 8}, "1.018.05", false);
    }

    /** A Phone Gimbal S1 (product code S1), not activated. */
    public static GimbalDevice s1() {
        return new GimbalDevice("iSX-0017", "02:00:00:00:00:17", "S1", "A001", "251102", "0017", "",
                new byte[]{1, 10, 6}, "1.017.61", false);
    }

    /** The number the app reads from the 83 and 84 replies and binds: code, date, unit, device code. */
    public String deviceNumber() {
        return factoryCode + productionDate + unitNumber + deviceCode;
    }

    public synchronized boolean isActivated() {
        return activated;
    }

    /** Clears the stored key, as a factory reset does. */
    public synchronized void deactivate() {
        activated = false;
        answerAccepted = false;
    }

    /** The radio installed a checked image of this version (three bytes). */
    synchronized void installBluetoothFirmware(byte[] version) {
        bluetoothVersion = version.clone();
    }

    public synchronized void setRunning(boolean running) {
        this.running = running;
    }

    public synchronized void setBatteryMillivolts(int millivolts) {
        this.batteryMillivolts = millivolts;
    }

    public synchronized int getBatteryMillivolts() {
        return batteryMillivolts;
    }

    public synchronized int getWorkMode() {
        return workMode;
    }

    public synchronized int getFollowMode() {
        return followMode;
    }

    /** Joystick settings as stored: left-right reverse, left-right speed, up-down reverse, up-down speed. */
    public synchronized byte[] getJoystick() {
        return new byte[]{joystickLRReserve, joystickLRSpeed, joystickUDReserve, joystickUDSpeed};
    }

    public synchronized boolean isFollowEnabled() {
        return followEnabled;
    }

    public synchronized boolean isBeepOn() {
        return beep;
    }

    /** An auto-calibration is under way. */
    public synchronized boolean isCalibrating() {
        return calibrationEnd >= 0;
    }

    public synchronized boolean isAtCenter() {
        return atCenter;
    }

    /** Pan, tilt and roll in tenths of a degree. */
    public synchronized int[] position() {
        return new int[]{pan, tilt, roll};
    }

    public synchronized int getLens() {
        return lens;
    }

    /** Motion speeds (pitch, roll, pan), as the 0xC3 read reports them. */
    public synchronized int[] motionSpeeds() {
        return motionSpeed.clone();
    }

    /** Motion sensitivities (pitch, roll, pan), as the 0xC3 read reports them. */
    public synchronized int[] motionSensitivities() {
        return new int[]{sensorPitching, sensorRoll, sensorDirection};
    }

    /** Which axes (pitch, roll, pan) follow the phone: 1 open, else closed. */
    public synchronized int[] motionOpenFlags() {
        return motionOpen.clone();
    }

    /** Sets the motion parameters the 0xC3 read reports: speeds and open flags (pitch, roll, pan). */
    public synchronized void setMotion(int[] speeds, int[] open) {
        System.arraycopy(speeds, 0, motionSpeed, 0, 3);
        System.arraycopy(open, 0, motionOpen, 0, 3);
    }

    /** The version text of the last firmware image the bootloader checked and installed, else null. */
    public synchronized String installedFirmwareVersion() {
        return installedVersion;
    }

    /** The tracking moves (100) the app has sent, {x, y} each, oldest first. */
    public synchronized List<int[]> trackMoves() {
        return new ArrayList<>(trackMoves);
    }

    /** A motion time-lapse run (or preview) is under way. */
    public synchronized boolean isRunningTimelapse() {
        return runEnd >= 0;
    }

    /** The clock (milliseconds) that times motion time-lapse runs. */
    public synchronized void setClock(java.util.function.LongSupplier clock) {
        this.clock = clock;
    }

    /** The user turns the handle by this many degrees: the gimbal reports its info with the new pan angle. */
    public synchronized void turnHandle(int degrees) {
        pan += degrees * 10;
        userReports.add(frame((byte) 0, CMD_GIMBAL_INFO, gimbalInfoPayload()));
    }

    /** The user presses the shutter key this many times in a row (0xA5 {presses}). */
    public synchronized void pressKey(int presses) {
        userReports.add(frame((byte) 0, CMD_KEY, new byte[]{(byte) presses}));
    }

    /** The user works the mode key; the gimbal reports the key event it makes of it (0xB0 {event}). */
    public synchronized void pressModeKey(int event) {
        userReports.add(frame((byte) 0, CMD_MODE_KEY, new byte[]{(byte) event}));
    }

    /** Reports that have come due: what the user did on the gimbal, and the end of a time-lapse run. */
    public synchronized List<byte[]> due() {
        List<byte[]> reports = new ArrayList<>(userReports);
        userReports.clear();
        if (calibrationEnd >= 0 && clock.getAsLong() >= calibrationEnd) {
            calibrationEnd = -1;
            reports.add(frame((byte) 0, CMD_LINK, linkPayload()));
        }
        if (runEnd >= 0 && clock.getAsLong() >= runEnd) {
            runEnd = -1;
            int[] last = null;
            for (int[] point : keyPoints) {
                last = point != null ? point : last;
            }
            if (last != null) {
                tilt = last[0];
                roll = last[1];
                pan = last[2];
            }
            reports.add(frame((byte) 0, CMD_MOTION_LAPSE, new byte[]{102}));
            reports.add(frame((byte) 0, CMD_MOVE_ENDED, null));
        }
        return reports;
    }

    public String bluetoothVersionText() {
        return String.format(java.util.Locale.ENGLISH, "%d.%03d.%03d",
                bluetoothVersion[0] & 0xFF, bluetoothVersion[1] & 0xFF, bluetoothVersion[2] & 0xFF);
    }

    public String gimbalVersionText() {
        return gimbalVersion;
    }

    /**
     * Bytes as one GATT write brings them (the app splits frames longer than its MTU into several
     * writes): buffered until whole frames stand, and each whole frame answered in turn.
     */
    public synchronized List<byte[]> receive(byte[] written) {
        pending.write(written, 0, written.length);
        List<byte[]> replies = new ArrayList<>();
        byte[] buffer = pending.toByteArray();
        int start = 0;
        while (buffer.length - start >= 3) {
            if (buffer[start] != (byte) 0xAA || buffer[start + 1] != 0x55) {
                int size = bootFrameSize(buffer, start);
                if (size < 0 || buffer.length - start < size) {
                    break;
                }
                if (size == 0) {
                    start++;
                    continue;
                }
                replies.addAll(handleBootFrame(Arrays.copyOfRange(buffer, start, start + size)));
                start += size;
                continue;
            }
            int size = (buffer[start + 2] & 0xFF) + 2;
            if (size < 8) {
                start++;
                continue;
            }
            if (buffer.length - start < size) {
                break;
            }
            replies.addAll(handleFrame(Arrays.copyOfRange(buffer, start, start + size)));
            start += size;
        }
        pending.reset();
        pending.write(buffer, start, buffer.length - start);
        return replies;
    }

    /** One whole frame the app wrote; returns the frames to notify (none for a bad frame). */
    public synchronized List<byte[]> handleFrame(byte[] frame) {
        List<byte[]> replies = new ArrayList<>();
        if (!isValid(frame)) {
            return replies;
        }
        byte seq = frame[3];
        byte cmd = frame[5];
        byte[] payload = Arrays.copyOfRange(frame, 6, frame.length - 2);
        switch (cmd) {
            case CMD_LINK:
                replies.add(frame(seq, cmd, linkPayload()));
                break;
            case CMD_CALIBRATE:
                if (payload.length >= 2 && payload[0] == 2 && payload[1] == 0) {
                    calibrationEnd = clock.getAsLong() + CALIBRATION_MS;
                    userReports.add(frame((byte) 0, CMD_LINK, linkPayload()));
                }
                break;
            case CMD_SETTINGS:
                replies.add(frame(seq, cmd, settingsPayload()));
                break;
            case CMD_FACTORY_CODE:
                replies.add(frame(seq, cmd, factoryCodePayload()));
                break;
            case CMD_FACTORY_DATE:
                replies.add(frame(seq, cmd, factoryDatePayload()));
                break;
            case CMD_GIMBAL_VERSION:
                replies.add(frame(seq, cmd, gimbalVersion.getBytes(StandardCharsets.US_ASCII)));
                break;
            case CMD_BLE_VERSION: {
                byte target = payload.length > 0 ? payload[0] : 0;
                replies.add(frame(seq, cmd, new byte[]{target, 0, 0,
                        bluetoothVersion[0], bluetoothVersion[1], bluetoothVersion[2], 0, 0}));
                break;
            }
            case CMD_GIMBAL_INFO:
                replies.add(frame(seq, cmd, gimbalInfoPayload()));
                break;
            case CMD_PARAMS:
                if (payload.length > 0) {
                    byte[] reply = params(payload);
                    if (reply != null) {
                        replies.add(frame(seq, cmd, reply));
                    }
                }
                break;
            case CMD_SPEED_LIMIT:
                if (payload.length >= 3 && payload[0] == 0x04) {
                    speedLimit = payload[1];
                    speedReserve = payload[2];
                }
                if (payload.length > 0 && (payload[0] == 0x03 || payload[0] == 0x04)) {
                    replies.add(frame(seq, cmd, new byte[]{payload[0], speedLimit, speedReserve, 0, 0, 0, 0, 0}));
                }
                break;
            case CMD_DURATION:
                if (payload.length >= 2 && payload[0] == 0x02) {
                    durationA2B = payload[1];
                }
                if (payload.length > 0 && (payload[0] == 0x01 || payload[0] == 0x02)) {
                    byte[] reply = new byte[12];
                    reply[0] = payload[0];
                    reply[1] = durationA2B;
                    replies.add(frame(seq, cmd, reply));
                }
                break;
            case CMD_WORK_MODE:
                if (payload.length >= 4) {
                    joystickRLMode = (byte) (payload[1] == 1 ? 1 : 0);
                    workMode = payload[2];
                    followMode = (payload[3] < 0 || payload[3] > 3) ? 0 : payload[3];
                    atCenter = false;
                    replies.add(frame(seq, cmd, new byte[]{
                            (byte) (joystickRLMode == 0 ? 1 : 0), joystickRLMode, workMode, followMode}));
                }
                break;
            case CMD_NORMAL_MODE:
                if (payload.length >= 4) {
                    normalMode = payload[0];
                    motorResponse = (payload[1] < 0 || payload[1] > 2) ? 1 : payload[1];
                    sceneMode = payload[2];
                    smartRollState = payload[3];
                    replies.add(frame(seq, cmd, new byte[]{normalMode, motorResponse, sceneMode, smartRollState}));
                }
                break;
            case CMD_JOYSTICK_SETTINGS:
                if (payload.length >= 4) {
                    joystickLRReserve = payload[0];
                    joystickLRSpeed = payload[1];
                    joystickUDReserve = payload[2];
                    joystickUDSpeed = payload[3];
                    replies.add(frame(seq, cmd, new byte[]{
                            joystickLRReserve, joystickLRSpeed, joystickUDReserve, joystickUDSpeed}));
                }
                break;
            case CMD_FOLLOW:
                if (payload.length >= 1 && (payload[0] == 1 || payload[0] == 2)) {
                    followEnabled = payload[0] == 1;
                    replies.add(frame(seq, cmd, new byte[]{payload[0]}));
                }
                break;
            case CMD_GOTO_CENTER:
                atCenter = true;
                replies.add(frame(seq, CMD_AT_CENTER, null));
                break;
            case CMD_ACTIVATION_CHALLENGE: {
                byte[] challenge = new byte[8];
                random.nextBytes(challenge);
                pendingChallenge = challenge;
                answerAccepted = false;
                replies.add(frame(seq, cmd, challenge));
                break;
            }
            case CMD_ACTIVATION_ANSWER: {
                boolean accepted = pendingChallenge != null && payload.length == 4
                        && Arrays.equals(payload, expectedAnswer(pendingChallenge));
                // A challenge answers once, right or wrong.
                pendingChallenge = null;
                answerAccepted = accepted;
                replies.add(frame(seq, cmd, new byte[]{(byte) (accepted ? 1 : 0)}));
                break;
            }
            case CMD_ACTIVATION_CONFIRM: {
                boolean stored = answerAccepted && Arrays.equals(payload, ACTIVATION_KEY);
                answerAccepted = false;
                if (stored) {
                    activated = true;
                }
                replies.add(frame(seq, cmd, new byte[]{(byte) (stored ? 1 : 0)}));
                break;
            }
            case CMD_JOYSTICK:
                if (payload.length >= 6) {
                    pan += signed(payload, 0) / 10;
                    tilt += (signed(payload, 2) + signed(payload, 4)) / 10;
                }
                break;
            case CMD_TRACK:
                if (payload.length >= 4) {
                    trackMoves.add(new int[]{signed(payload, 0), signed(payload, 2)});
                }
                break;
            case CMD_LENS:
                if (payload.length >= 1 && payload[0] == 1) {
                    lens = 1 - lens;
                    replies.add(frame(seq, cmd, new byte[]{(byte) lens}));
                }
                break;
            case CMD_MOTION_PARAMS:
                if (payload.length >= 6 && payload[0] == 2) {
                    sensorPitching = payload[1] & 0x0F;
                    orientation = (payload[1] >> 4) & 0x0F;
                    sensorRoll = (payload[2] >> 4) & 0x0F;
                    sensorDirection = payload[2] & 0x0F;
                    for (int axis = 0; axis < 3; axis++) {
                        motionSpeed[axis] = (payload[3 + axis] >> 4) & 0x0F;
                        motionOpen[axis] = payload[3 + axis] & 0x0F;
                    }
                }
                if (payload.length >= 1 && (payload[0] == 1 || payload[0] == 2)) {
                    byte[] reply = new byte[12];
                    reply[0] = payload[0];
                    reply[1] = (byte) (sensorPitching | orientation << 4);
                    reply[2] = (byte) sensorRoll;
                    reply[3] = (byte) sensorDirection;
                    for (int axis = 0; axis < 3; axis++) {
                        reply[4 + axis] = (byte) (motionOpen[axis] | motionSpeed[axis] << 4);
                    }
                    replies.add(frame(seq, cmd, reply));
                }
                break;
            case CMD_ATTITUDE:
                if (payload.length >= 8) {
                    follow(signed(payload, 0) / 10000.0, signed(payload, 2) / 10000.0,
                            signed(payload, 4) / 10000.0, signed(payload, 6) / 10000.0);
                }
                break;
            case CMD_MOTION_LAPSE:
                if (payload.length >= 5) {
                    replies.addAll(motionLapse(seq, payload));
                }
                break;
            case CMD_UPGRADE:
                if (payload.length >= 1 && payload[0] == 1) {
                    replies.add(frame(seq, cmd, new byte[]{1}));
                }
                break;
            default:
                break;
        }
        return replies;
    }

    /** Signed 16-bit value, high byte first. */
    private static int signed(byte[] bytes, int at) {
        return (short) ((bytes[at] & 0xFF) << 8 | (bytes[at + 1] & 0xFF));
    }

    /** Points the open axes where the phone points: yaw to pan, pitch to tilt, roll to roll. */
    private void follow(double w, double x, double y, double z) {
        double yaw = Math.atan2(2 * (x * y - w * z), 1 - 2 * (x * x + z * z));
        double pitch = Math.asin(Math.max(-1, Math.min(1, -2 * (y * z + w * x))));
        double rollAngle = Math.atan2(-2 * (x * z - w * y), 1 - 2 * (x * x + y * y));
        if (motionOpen[0] == 1) {
            tilt = (int) Math.round(Math.toDegrees(pitch) * 10);
        }
        if (motionOpen[1] == 1) {
            roll = (int) Math.round(Math.toDegrees(rollAngle) * 10);
        }
        if (motionOpen[2] == 1) {
            pan = (int) Math.round(Math.toDegrees(yaw) * 10);
        }
    }

    private List<byte[]> motionLapse(byte seq, byte[] p) {
        List<byte[]> replies = new ArrayList<>();
        int tag = p[0] & 0xFF;
        if (tag >= 1 && tag <= 5) {
            for (int i = 0; i < keyPoints.length; i++) {
                int[] point = keyPoints[i];
                if (i != tag - 1 && point != null && Math.abs(point[0] - tilt) < 10
                        && Math.abs(point[1] - roll) < 10 && Math.abs(point[2] - pan) < 10) {
                    replies.add(frame(seq, CMD_MOTION_LAPSE, new byte[]{2}));
                    return replies;
                }
            }
            keyPoints[tag - 1] = new int[]{tilt, roll, pan};
            replies.add(frame(seq, CMD_MOTION_LAPSE, new byte[]{1, (byte) tag, (byte) (tilt >> 8), (byte) tilt,
                    (byte) (roll >> 8), (byte) roll, (byte) (pan >> 8), (byte) pan}));
        } else if (tag == 100) {
            for (int i = keyPoints.length - 1; i >= 0; i--) {
                if (keyPoints[i] != null) {
                    keyPoints[i] = null;
                    break;
                }
            }
        } else if (tag == 110 || tag == 112) {
            int index = (p[3] & 0xFF) - 1;
            if (index >= 0 && index < keyPoints.length) {
                int[] point = keyPoints[index] != null ? keyPoints[index] : new int[3];
                if (tag == 110) {
                    point[0] = p[1] * 20;
                    point[2] = p[2] * 20;
                } else {
                    point[1] = p[1] * 20;
                }
                keyPoints[index] = point;
            }
        } else if (tag == 101) {
            int count = 0;
            int[] first = null;
            for (int[] point : keyPoints) {
                if (point != null) {
                    first = first == null ? point : first;
                    count++;
                }
            }
            // With fewer than two key points (the mobile delay sets none) the run holds where the gimbal stands.
            if (count >= 2) {
                tilt = first[0];
                roll = first[1];
                pan = first[2];
            }
            long seconds = p[1] == 1 ? 3L * (count - 1) : (p[4] & 0xFF) * 60L;
            readySeconds = seconds;
            // The run's legs (up to four) share its seconds; the last leg takes what is left.
            byte[] ready = new byte[12];
            ready[0] = 101;
            for (int leg = 0; leg < count - 1; leg++) {
                long legSeconds = leg < count - 2 ? seconds / (count - 1) : seconds - seconds / (count - 1) * leg;
                ready[1 + leg * 2] = (byte) (legSeconds >> 8);
                ready[2 + leg * 2] = (byte) legSeconds;
            }
            replies.add(frame(seq, CMD_MOTION_LAPSE, ready));
        } else if (tag == 103) {
            if (readySeconds >= 0) {
                runEnd = clock.getAsLong() + readySeconds * 1000;
                readySeconds = -1;
            }
        } else if (tag == 0x63 || tag == 0x66) {
            if (tag == 0x66) {
                runEnd = -1;
                readySeconds = -1;
                Arrays.fill(keyPoints, null);
            }
            replies.add(frame(seq, CMD_MOTION_LAPSE, new byte[]{(byte) tag}));
        }
        return replies;
    }

    /**
     * Size of the bootloader frame at start: 10 for a reset frame, 4 + 4 + data + 4 for a known
     * command, 0 for none, -1 when too few bytes have come to tell.
     */
    private static int bootFrameSize(byte[] buffer, int start) {
        if (buffer[start] == 0x55 && buffer[start + 1] == 0x55 && buffer[start + 2] == 0x52) {
            return 10;
        }
        if (buffer.length - start < 4) {
            return -1;
        }
        int data = bootDataLength(readInt(buffer, start, false));
        return data < 0 ? 0 : 12 + data;
    }

    private static int bootDataLength(int command) {
        switch (command) {
            case 0x00A355F5:
            case 0x40A355F5:
                return 0;
            case 0x35A355F5:
            case 0x59A355A4:
            case 0x00A355A4:
                return 4;
            case 0x27A355F5:
                return 12;
            case 0x12A355F5:
                return 24;
            case 0xFFA355A4:
            case 0xFFA455A4:
            case 0xFFA555A4:
                return 4 + 512 + 4;
            default:
                return -1;
        }
    }

    private List<byte[]> handleBootFrame(byte[] frame) {
        List<byte[]> replies = new ArrayList<>();
        if (frame.length == 10) {
            bootloader = true;
            seedAnswered = false;
            return replies;
        }
        byte[] check = new byte[4];
        for (int i = 0; i < 4; i++) {
            check[i] = (byte) (frame[i] ^ frame[4 + i]);
        }
        for (int at = 8; at + 4 <= frame.length - 4; at += 4) {
            for (int i = 0; i < 4; i++) {
                check[i] ^= frame[at + i];
            }
        }
        if (!bootloader || !Arrays.equals(check, Arrays.copyOfRange(frame, frame.length - 4, frame.length))) {
            return replies;
        }
        int command = readInt(frame, 0, false);
        byte[] data = Arrays.copyOfRange(frame, 8, frame.length - 4);
        byte[] echo = concat(Arrays.copyOf(frame, 4), data);
        switch (command) {
            case 0x00A355F5:
                if (!seedAnswered) {
                    seedAnswered = true;
                    replies.add(Arrays.copyOf(frame, 8));
                }
                break;
            case 0x35A355F5:
                expectedLength = readInt(data, 0, true);
                replies.add(echo);
                break;
            case 0x27A355F5:
                replies.add(echo);
                break;
            case 0x12A355F5:
                imageVersion = data;
                replies.add(echo);
                break;
            case 0x59A355A4:
                imageCrc = data;
                replies.add(echo);
                break;
            case 0x00A355A4:
                image.reset();
                replies.add(echo);
                break;
            case 0x40A355F5:
                if (imageCrc != null && image.size() == expectedLength) {
                    byte[] code = image.toByteArray();
                    boolean good = readInt(imageCrc, 0, true) == crc32(code, code.length);
                    if (good) {
                        installedVersion = new String(imageVersion, StandardCharsets.US_ASCII).trim();
                        bootloader = false;
                    }
                    replies.add(concat(Arrays.copyOf(frame, 4), new byte[]{(byte) (good ? 1 : 0), 0, 0, 0}));
                }
                break;
            default: {
                int length = readInt(data, 0, true);
                if (length > 0 && length <= 512 && image.size() + length <= expectedLength
                        && readInt(data, 4 + 512, true) == crc32(Arrays.copyOfRange(data, 4, 4 + length), length)) {
                    image.write(data, 4, length);
                }
                int kept = image.size();
                replies.add(concat(Arrays.copyOf(frame, 4),
                        new byte[]{(byte) kept, (byte) (kept >> 8), (byte) (kept >> 16), (byte) (kept >> 24)}));
                break;
            }
        }
        return replies;
    }

    /** CRC-32 (04C11DB7, start FFFFFFFF, no final XOR) over little-endian words; a short last word is zero-filled. */
    static int crc32(byte[] bytes, int length) {
        int crc = -1;
        for (int at = 0; at < length; at += 4) {
            int word = 0;
            for (int i = 0; i < 4 && at + i < length; i++) {
                word |= (bytes[at + i] & 0xFF) << (8 * i);
            }
            crc ^= word;
            for (int bit = 0; bit < 32; bit++) {
                crc = crc < 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
            }
        }
        return crc;
    }

    private static int readInt(byte[] bytes, int at, boolean littleEndian) {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int b = bytes[at + (littleEndian ? 3 - i : i)] & 0xFF;
            value = (value << 8) | b;
        }
        return value;
    }

    private static byte[] concat(byte[] first, byte[] second) {
        byte[] joined = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }

    private byte[] params(byte[] payload) {
        byte[] reply = new byte[12];
        reply[0] = payload[0];
        switch (payload[0]) {
            case 0x02:
                if (payload.length < 4) {
                    return null;
                }
                rollCorrection = payload[1];
                tiltCorrection = payload[2];
                panCorrection = payload[3];
                // fall through: the write is answered with the stored values
            case 0x01:
                reply[1] = rollCorrection;
                reply[2] = tiltCorrection;
                reply[3] = panCorrection;
                return reply;
            case 0x04:
                if (payload.length < 3) {
                    return null;
                }
                rollSpeed = payload[1];
                tiltSpeed = payload[2];
                // fall through
            case 0x03:
                reply[1] = rollSpeed;
                reply[2] = tiltSpeed;
                return reply;
            case 0x0A:
                if (payload.length < 2 || (payload[1] != 0 && payload[1] != 1)) {
                    return null;
                }
                beep = payload[1] == 1;
                // fall through
            case 0x09:
                reply[1] = (byte) (beep ? 1 : 0);
                return reply;
            default:
                return null;
        }
    }

    /** The link state: calibrating, running. */
    private byte[] linkPayload() {
        return new byte[]{(byte) (calibrationEnd >= 0 ? 1 : 0), (byte) (running ? 1 : 0)};
    }

    private byte[] settingsPayload() {
        byte[] p = new byte[16];
        p[0] = joystickLRReserve;
        p[1] = joystickLRSpeed;
        p[2] = joystickUDReserve;
        p[3] = joystickUDSpeed;
        p[4] = normalMode;
        p[5] = motorResponse;
        p[6] = sceneMode;
        p[7] = smartRollState;
        if (activated) {
            System.arraycopy(ACTIVATION_KEY, 0, p, 8, 4);
        }
        p[13] = joystickRLMode;
        p[14] = workMode;
        p[15] = followMode;
        return p;
    }

    private byte[] factoryCodePayload() {
        byte[] p = new byte[16];
        byte[] code = factoryCode.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(code, 0, p, 4, 3);
        System.arraycopy(code, 3, p, 8, 4);
        if (!deviceCode.isEmpty()) {
            System.arraycopy(deviceCode.getBytes(StandardCharsets.US_ASCII), 0, p, 12, 4);
        }
        return p;
    }

    private byte[] factoryDatePayload() {
        byte[] p = new byte[15];
        System.arraycopy(productionDate.getBytes(StandardCharsets.US_ASCII), 0, p, 2, 6);
        System.arraycopy(unitNumber.getBytes(StandardCharsets.US_ASCII), 0, p, 11, 4);
        return p;
    }

    private byte[] gimbalInfoPayload() {
        byte[] p = new byte[20];
        p[6] = (byte) (pan >> 8);
        p[7] = (byte) pan;
        p[17] = (byte) (batteryMillivolts >> 8);
        p[18] = (byte) batteryMillivolts;
        return p;
    }

    /** (first XOR second) read as a big-endian int, times 153597, four bytes big-endian. */
    static byte[] expectedAnswer(byte[] challenge) {
        int mixed = 0;
        for (int i = 0; i < 4; i++) {
            mixed = (mixed << 8) | ((challenge[i] ^ challenge[i + 4]) & 0xFF);
        }
        int answer = mixed * ANSWER_FACTOR;
        return new byte[]{(byte) (answer >> 24), (byte) (answer >> 16), (byte) (answer >> 8), (byte) answer};
    }

    static boolean isValid(byte[] frame) {
        if (frame == null || frame.length < 8 || frame[0] != (byte) 0xAA || frame[1] != 0x55) {
            return false;
        }
        if ((frame[2] & 0xFF) + 2 != frame.length || frame[frame.length - 1] != (byte) 0xFF) {
            return false;
        }
        return frame[frame.length - 2] == checksum(frame);
    }

    static byte checksum(byte[] frame) {
        int sum = 0;
        for (int i = 2; i <= frame.length - 3; i++) {
            sum += frame[i];
        }
        return (byte) sum;
    }

    static byte[] frame(byte seq, byte cmd, byte[] payload) {
        int payloadLength = payload == null ? 0 : payload.length;
        byte[] frame = new byte[payloadLength + 8];
        frame[0] = (byte) 0xAA;
        frame[1] = 0x55;
        frame[2] = (byte) (frame.length - 2);
        frame[3] = seq;
        frame[5] = cmd;
        if (payloadLength > 0) {
            System.arraycopy(payload, 0, frame, 6, payloadLength);
        }
        frame[frame.length - 2] = checksum(frame);
        frame[frame.length - 1] = (byte) 0xFF;
        return frame;
    }

    /** A reply cut into notifications of at most {@link #NOTIFY_CHUNK} bytes, as the gimbal sends it. */
    public static List<byte[]> notifications(byte[] reply) {
        return notifications(reply, NOTIFY_CHUNK);
    }

    /** A reply cut into notifications of at most chunk bytes (the link's MTU less 3). */
    public static List<byte[]> notifications(byte[] reply, int chunk) {
        List<byte[]> chunks = new ArrayList<>();
        for (int i = 0; i < reply.length; i += chunk) {
            chunks.add(Arrays.copyOfRange(reply, i, Math.min(reply.length, i + chunk)));
        }
        return chunks;
    }

    @Override
    public String toString() {
        return "GimbalDevice{" + name + ", " + address + ", " + deviceNumber() + ", activated=" + activated + '}';
    }
}
