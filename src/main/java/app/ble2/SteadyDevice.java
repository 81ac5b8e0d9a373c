/*
 * Keeps the last-known state of a connected gimbal in public fields and converts between that
 * state and BLE command packets. Incoming frames enter parseFrame, which picks a handler by the
 * command byte at index 5 and updates fields while holding this object's lock. The setters update
 * a field, build a packet with PacketCodec and pass it to BleServerHolder.server. modelToType
 * turns a model string into the integer deviceType that every model and feature check reads, and a
 * deviceType of 0 means not connected.
 */
package app.ble2;

import codec.PacketCodec;
import com.calvetec.bean.BleMessage;
import hex.HexUtils;

public final class SteadyDevice {
    public String bluetoothName;
    public String bluetoothAddress;
    public byte deviceId;
    public String model;
    public String serialNumber;
    public String productDate;
    public boolean isActivate;
    public byte powerState;
    public byte gimbalHealthy;
    public float battery;
    public boolean calibrating;
    public byte speedLimit;
    public boolean smartRollOpen;
    /**
     * Raw smart-roll byte from command 0x57; smartRollOpen is derived from it, and
     * setMotorResponse sends it back unchanged.
     */
    public byte smartRollState;

    /**
     * Raw duration value; setDuration writes 5, 10, 30 or 60 for indexes 1 to 4 (or 1 otherwise),
     * and getDurationIndex maps these back.
     */
    public byte durationForA2B;

    /**
     * parseFrame stores only 0 or 1 here; setWorkMode turns it into the first two bytes of the
     * mode packet.
     */
    public byte joystickRLMode;
    public byte joystickLRReserve;
    /**
     * parseFrame snaps this to 2, 5 or 9 so that getJoystickLRSpeedLevel can map it to 0, 1 or 2.
     */
    public byte joystickLRSpeed;
    public byte joystickUDReserve;
    /**
     * parseFrame snaps this to 1, 3 or 7, which getJoystickUDSpeedLevel maps to 0, 1 or 2.
     */
    public byte joystickUDSpeed;

    /**
     * Compared as plain integers against the thresholds in the supports methods, e.g. 1004003;
     * reset sets both to 0, so those checks fail until real values are stored.
     */
    public int bluetoothVersionFromCmd;
    public int gimbalVersionFromCmd;

    public byte workMode;
    public byte sceneMode;

    public byte normalMode;
    public byte motorResponse;
    public byte followMode;

    /**
     * Code from modelToType; 0 means no device, and reset sets it back to 0.
     */
    public int deviceType;
    public String bluetoothVersion;
    public String gimbalVersionStr;

    public byte tiltSpeed;
    public byte rollSpeed;

    public byte tiltCorrection;
    public byte rollCorrection;
    public byte panCorrection;

    public boolean enabled; // follow
    public boolean motionEnabled;

    /**
     * Only written for deviceType 0x31, from frame byte 8 of command 0x84.
     */
    public int sensorValue;
    public byte speedReserve;

    public long timestamp;

    /** Gimbal firmware version read with command 53, e.g. "1.02.03". */
    public String firmwareVersion;
    public float speedRatio;
    public byte panSpeed;
    /** Follow speed level, sent back with the mode settings. */
    public byte followSpeed;
    public boolean locked;
    public long lastFrameTime;

    /**
     * Replaces the two-bit field at pos in b1 with the low two bits of b2. Example: b1 = 0xF0, b2
     * = 1, pos = 2 gives mask 0b1100, high 0xF0 and low 0b0100, so the result is 0xF4. The sign
     * extension of a negative b1 is lost in the final byte cast.
     */
    public static byte mergeBits(byte b1, byte b2, int pos) {
        int mask = 0x3 << pos;
        int high = b1 & (~mask);
        int shifted = b2 << pos;

        Integer.toBinaryString(mask);
        Integer.toBinaryString(high);
        Integer.toBinaryString(shifted);
        int low = shifted & mask;
        Integer.toBinaryString(high & low);

        return ((byte) (high | low));
    }

    /**
     * Reads b1 as the high byte and b2 as the low byte of a 16-bit millivolt value and returns
     * volts. Example: 0x10, 0x68 gives 4096 + 104 = 4200, so 4.2; 0xFF, 0xFF gives 65535 - 65536 =
     * -1, so -0.001. It returns -1 only when parsing throws.
     */
    public static float parseBatteryVoltage(byte b1, byte b2) {
        float bat = -1;

        try {
            String voltage1 = HexUtils.bytesToUpperHex(new byte[]{b1});
            String voltage2 = HexUtils.bytesToUpperHex(new byte[]{b2});

            // mv is a float, so the divisions below keep fractions instead of truncating.
            float mv = Integer.parseInt(voltage1, 16) * 256 + Integer.parseInt(voltage2, 16);

            // two's complement 16-bit value
            if (mv > 32 * 1024) {
                bat = (mv - 65536) / 1000;
            } else {
                bat = mv / 1000;
            }
        } catch (Exception ignored) {
        }

        return bat;
    }

    /**
     * Treats the byte as unsigned, subtracts 100 and divides by 20, so 0 gives -5.0, 100 gives 0.0
     * and 255 gives 7.75.
     */
    public static float decodeAngle(byte b) {
        int value = (b & 0xFF) - 100;

        float angle = value / 20.0f;
        return angle;
    }

    /**
     * The first matching prefix wins, and each prefix yields one type code. A null or unmatched
     * model returns 0, which isConnected treats as no device.
     */
    public static int modelToType(String model) {
        int type = 0;
        if (model != null) {
            if (model.startsWith("iSX")) {
                type = 0x11;
            } else if (model.startsWith("SX2")) {
                type = 0x12;
            } else if (model.startsWith("SX3")) {
                type = 0x14;
            } else if (model.startsWith("iSE") || model.startsWith("Hi-iSE") || model.startsWith("HI-ISE")) {
                type = 0x13;
            } else if (model.startsWith("V2S") || model.startsWith("Hi-V2S") || model.startsWith("HI-V2S")) {
                type = 0x22;
            } else if (model.startsWith("SV2")) {
                type = 0x21;
            } else if (model.startsWith("iSM")) {
                type = 0x41;
            } else if (model.startsWith("iM5")) {
                type = 0x42;
            } else if (model.startsWith("M5S")) {
                type = 0x44;
            } else if (model.startsWith("MT2")) {
                type = 0x52;
            } else if (model.startsWith("iM6")) {
                type = 0x43;
            } else if (model.startsWith("iSQ")) {
                type = 0x31;
            } else if (model.startsWith("PR04")) {
                type = 0x51;
            }
        }

        return type;
    }

    /**
     * Uses the same prefixes as modelToType but accepts only the "Hi-" spellings, so "HI-ISE..."
     * returns an empty string here even though modelToType maps it to 0x13.
     */
    public static String resolveProductCode(String deviceName) {
        String value = "";
        if (deviceName != null) {
            if (deviceName.startsWith("iSX")) {
                value = "isx01";
            } else if (deviceName.startsWith("SX2")) {
                value = "isx02";
            } else if (deviceName.startsWith("SX3")) {
                value = "isx03";
            } else if (deviceName.startsWith("SV2")) {
                value = "isv02";
            } else if (deviceName.startsWith("V2S") || deviceName.startsWith("Hi-V2S")) {
                value = "isv03";
            } else if (deviceName.startsWith("iSE") || deviceName.startsWith("Hi-iSE")) {
                value = "ise01";
            } else if (deviceName.startsWith("iSQ")) {
                value = "isq01";
            } else if (deviceName.startsWith("iSM")) {
                value = "im01";
            } else if (deviceName.startsWith("iM5")) {
                value = "im501";
            } else if (deviceName.startsWith("M5S")) {
                value = "im502";
            } else if (deviceName.startsWith("iM6")) {
                value = "im601";
            } else if (deviceName.startsWith("MT2")) {
                value = "imt201";
            } else if (deviceName.startsWith("PR04")) {
                value = "pro401";
            }
        }

        return value;
    }

    /**
     * True only for the iSX, SX2 and SV2 prefixes (types 0x11, 0x12 and 0x21).
     */
    public static boolean isSupportedModel(String model) {
        int type = modelToType(model);
        return type > 0 && (type == 0x11 || type == 0x12 || type == 0x21);
    }

    /**
     * Clears the identity and version fields and sets default battery, joystick speed, speed limit
     * and duration. Mode, correction and calibration fields keep their old values. Because
     * deviceType becomes 0, every isModel check returns false afterwards.
     */
    public void reset() {
        deviceType = 0;
        bluetoothName = "";
        bluetoothAddress = "";
        productDate = "";
        deviceId = 0;
        model = "";
        serialNumber = "";
        bluetoothVersion = "";
        bluetoothVersionFromCmd = 0;
        gimbalVersionStr = "";
        battery = 10;
        joystickUDSpeed = 5;
        joystickLRSpeed = 5;
        speedLimit = 0x32;
        durationForA2B = 5;
        gimbalVersionFromCmd = 0;
        sensorValue = 0;
    }

    public void parseFrame(byte[] frame) {
        synchronized (this) {
            // cmd is the signed frame byte widened to int, so the case labels cast 0x84, 0x9A and
            // the others to byte so that they match the negative values.
            int cmd = frame[5];
            switch (cmd) {
                case (byte) 0x84:
                    // payload without the 6-byte header and 2-byte trailer
                    String f = HexUtils.bytesToHex(frame);
                    int s = 12;
                    int e = f.length() - 4;
                    f = f.substring(s, e);
                    byte[] res = HexUtils.hexToBytes(f);

                    battery = parseBatteryVoltage(res[17], res[18]);

                    if (deviceType == 0x31) {
                        // Read from the raw frame, not from res, so this is payload byte 2.
                        sensorValue = frame[8];
                    }

                    int mockType = HexUtils.byteToInt(res[15]);
                    // res[15] is frame byte 21; a value of 10 or more sets the shared BleSession
                    // flag, and anything lower clears it.
                    if (mockType >= 10) {
                        BleSession.getInstance().pendingFlag = true;
                    } else {
                        BleSession.getInstance().pendingFlag = false;
                    }

                    break;
                case (byte) 0x9A:
                    parseCorrectionFrame(frame);
                    break;

                case (byte) 0xC1:
                    parseSpeedLimitFrame(frame);
                    break;

                case (byte) 0xD2:
                    // Sub-commands other than 1 and 2 leave durationForA2B unchanged.
                    switch (frame[6]) {
                        case 0x01:
                        case 0x02:
                            durationForA2B = frame[7];
                            break;
                    }
                    break;

                case (byte) 0x57: {
                    joystickLRReserve = frame[6];
                    byte lrSpeed = frame[7];
                    // Snaps the signed byte to three levels: 2 or less gives 2, 3 to 8 gives 5,
                    // and 9 or more gives 9. For example, 4 gives 5, and bytes of 0x80 and above
                    // read as negative and give 2.
                    joystickLRSpeed = (lrSpeed < 0x09) ? ((lrSpeed > 0x02) ? ((byte) 0x05) : ((byte) 0x02)) : ((byte) 0x09);
                    joystickUDReserve = frame[8];
                    byte udSpeed = frame[9];
                    // Same snapping with the cut points 1 and 7: 1 or less gives 1, 2 to 6 gives
                    // 3, and 7 or more gives 7.
                    joystickUDSpeed = (udSpeed < 0x07) ? ((udSpeed > 0x01) ? ((byte) 0x03) : ((byte) 0x01)) : ((byte) 0x07);

                    normalMode = frame[10];

                    if (!isModelIMT2()) {
                        // On models other than IMT2, a motor response outside 0 to 2 is replaced
                        // with 1. The write goes into the caller's array.
                        if (frame[11] < 0x00 || frame[11] > 0x02) {
                            frame[11] = 0x01;
                        }
                    }

                    motorResponse = frame[11];
                    Integer.toBinaryString(motorResponse);

                    sceneMode = frame[12];

                    // state 0 means smart roll is on
                    smartRollState = frame[13];
                    if (smartRollState == 0) {
                        smartRollOpen = true;
                    } else {
                        smartRollOpen = false;
                    }

                    //frame[14]=01 frame[15]=0x02 frame[16]=0x03 frame[17]=0x04
                    isActivate = frame[14] == 0x01 && frame[15] == 0x02 && frame[16] == 0x03 && frame[17] == 0x04;

                    //joystick
                    frame[19] = (byte) ((frame[19] == 0x01) ? 0x01 : 0x00);
                    joystickRLMode = frame[19];

                    workMode = frame[20];

                    // A follow mode outside 0 to 3 is stored as 0, and the frame byte is
                    // overwritten too.
                    if (frame[21] > 0x03 || frame[21] < 0x00) {
                        frame[21] = 0x00;
                    }

                    followMode = frame[21];

                    break;
                }
                case (byte) 0x49:
                    // Values other than 0 and 1 leave calibrating as it was. Unknown command bytes
                    // fall through the outer switch with no change.
                    switch (frame[6]) {
                        case 0x00:
                            calibrating = false;
                            break;
                        case 0x01:
                            calibrating = true;
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Checks frame[5] again so that it can also be called directly, outside parseFrame.
     */
    public void parseSpeedLimitFrame(byte[] frame) {
        if (frame[5] == (byte) 0xC1) {
            switch (frame[6]) {
                case 0x03: {
                    speedLimit = frame[7];
                    speedReserve = frame[8];
                    // A reported limit outside 20 to 120 (including bytes above 127, which read as
                    // negative) is replaced with 50 and sent back to the device. When called from
                    // parseFrame, this send happens while the object's lock is held.
                    if (speedLimit < 20 || speedLimit > 120) {
                        setSpeedLimitBy50((byte) 50);
                    }
                    break;
                }
                case 0x04: {
                    // Sub-command 4 is stored without the range check.
                    speedLimit = frame[7];
                    speedReserve = frame[8];
                    break;
                }
            }
        }
    }

    public void parseCorrectionFrame(byte[] frame) {
        if (frame[5] == (byte) 0x9A) {
            switch (frame[6]) {
                // The roll, tilt, pan byte order here matches the payload order that
                // sendCorrections writes.
                case 0x01:
                    rollCorrection = (byte) frame[7];
                    tiltCorrection = (byte) frame[8];
                    panCorrection = (byte) frame[9];
                    break;
                case 0x03:
                    rollSpeed = (byte) frame[7];
                    tiltSpeed = (byte) frame[8];
                    byte reserved = frame[9];
                    break;
                case 0x09:
                    // Values other than 0 and 1 leave motionEnabled unchanged.
                    if (frame[7] == 0) {
                        motionEnabled = false;
                    } else if (frame[7] == 1) {
                        motionEnabled = true;
                    }
                    break;
            }
        }
    }

    /**
     * The local names say speed, but they hold the three correction values. The packet sends
     * sub-command 2 with roll, tilt and pan in bytes 1 to 3, and the other 8 payload bytes stay
     * zero.
     */
    public void sendCorrections() {
        byte rollSpeed = rollCorrection;
        byte tiltSpeed = tiltCorrection;
        byte flwSpeed = panCorrection;
        byte id = PacketCodec.nextId();
        byte[] payload = new byte[12];
        payload[0] = 0x02;
        payload[1] = rollSpeed;
        payload[2] = tiltSpeed;
        payload[3] = flwSpeed;
        byte[] data1 = PacketCodec.buildPacket(id, (byte) 0x9A, payload);
        BleServerHolder.server.send(data1);
    }

    /**
     * Only IMT2 models get a packet. Modes 1 and 2 go straight into byte 1, modes 3 to 5 send 3 in
     * byte 1 with 1 to 3 in byte 2, and any other mode sends nothing.
     */
    public void sendSpeedMode(int mode) {
        if (isModelIMT2()) {
            byte[] payload = new byte[12];
            payload[0] = 0x10;

            switch (mode) {
                case 1:
                    payload[1] = 0x01;
                    break;
                case 2:
                    payload[1] = 0x02;
                    break;
                case 3:
                    payload[1] = 0x03;
                    payload[2] = 0x01;
                    break;
                case 4:
                    payload[1] = 0x03;
                    payload[2] = 0x02;
                    break;
                case 5:
                    payload[1] = 0x03;
                    payload[2] = 0x03;
                    break;
                default:
                    return;
            }
            BleServerHolder.server.send(PacketCodec.buildPacket(PacketCodec.nextId(), (byte) 0x4C, payload));
        }
    }

    /**
     * Keeps only the low 8 bits, so 300 becomes 44. The packet also carries normalMode, sceneMode
     * and smartRollState, which hold whatever the last 0x57 frame set, or their defaults if none
     * was parsed.
     */
    public void setMotorResponse(int motorResponse) {
        this.motorResponse = (byte) (motorResponse & 0xFF);

        if (isModelIMT2()) {
            Integer.toBinaryString(motorResponse);
        }

        sendCommand122(normalMode, this.motorResponse, sceneMode, smartRollState);
    }

    /**
     * Index 1 to 4 selects 5, 10, 30 or 60. Any other index sends 1, which getDurationIndex
     * reports as 0. The packet id here is fixed at 0 instead of coming from nextId.
     */
    public void setDuration(int index) {
        int duration;
        switch (index) {
            case 1:
                duration = 5;
                break;
            case 2:
                duration = 10;
                break;
            case 3:
                duration = 30;
                break;
            case 4:
                duration = 60;
                break;
            default:
                duration = 1;
                break;
        }
        durationForA2B = (byte) duration;

        byte[] payload = new byte[12];
        payload[0] = 0x02;
        payload[1] = (byte) duration;

        byte[] data = PacketCodec.buildPacket((byte) 0x00, (byte) 0xD2, payload);
        BleServerHolder.server.send(data);
    }

    public void setFollowEnabled(boolean enabledValue) {
        enabled = enabledValue;
        // One-byte payload: 1 turns follow on and 2 turns it off.
        byte[] payload = {(byte) ((enabledValue) ? 0x01 : 0x02)};
        BleServerHolder.server.sendMessage(PacketCodec.buildPacket(PacketCodec.nextId(), (byte) 0x4A, payload), BleMessage.Type.FOREGROUND);
    }

    public void setWorkMode(int mode) {
        workMode = (byte) mode;

        // Because joystickRLMode is 0 or 1, exactly one of the first two bytes is 1. The current
        // followMode is sent along with the new work mode.
        sendFrame(
                (byte) (this.joystickRLMode == 0x00 ? 1 : 0),
                (byte) (this.joystickRLMode == 0x01 ? 1 : 0),
                workMode, followMode);
    }

    public void setSpeedLimitBy50(byte speedLimit) {
        this.speedLimit = speedLimit;
        byte reserve = speedReserve;
        byte id = PacketCodec.nextId();
        // Sub-command 4 with the new limit and the last received reserve byte; the remaining bytes
        // stay zero.
        byte[] data = new byte[8];
        data[0] = 0x04;
        data[1] = speedLimit;
        data[2] = reserve;
        BleServerHolder.server.sendMessage(PacketCodec.buildPacket(id, (byte) 0xC1, data), BleMessage.Type.CONFIGURATION);
    }

    public void sendPowerCommand(boolean sendPower, boolean open) {
        if (sendPower) {
            // When sendPower is true, tag 0x63 is sent and open is ignored; otherwise tag 0x66
            // carries open as 1 or 0.
            BleServerHolder.server.send(buildFrame((byte) 0x63, 0, 0, 0, 0));
        } else {
            int p1 = open ? 1 : 0;
            BleServerHolder.server.send(buildFrame((byte) 0x66, p1, 0, 0, 0));
        }
    }

    /**
     * 0x7A is 122 in decimal. The four bytes are sent in parameter order under a fresh packet id.
     */
    public static void sendCommand122(byte mode, byte motorResponse, byte sceneMode, byte smartRollState) {
        byte[] data = {mode, motorResponse, sceneMode, smartRollState};
        data = PacketCodec.buildPacket(PacketCodec.nextId(), (byte) 0x7A, data);
        BleServerHolder.server.send(data);
    }

    public static void sendCommand121(byte spState, byte adv, byte mode, byte sr) {
        byte[] data = {spState, adv, mode, sr};
        data = PacketCodec.buildPacket(PacketCodec.nextId(), (byte) 0x79, data);
        BleServerHolder.server.send(data);
    }

    /**
     * The four mode bytes go through buildModePacket, which takes no id or command byte here.
     */
    public static void sendFrame(byte sz, byte sr, byte wm, byte fm) {
        byte[] data = {sz, sr, wm, fm};
        data = PacketCodec.buildModePacket(data);
        BleServerHolder.server.send(data);
    }

    /**
     * Builds a five-byte payload of the tag and four parameters; p3 is cast directly, and the
     * others go through intToByte.
     */
    public byte[] buildFrame(byte tag, int p1, int p2, int p3, int p4) {
        byte[] payload = {
                tag,
                HexUtils.intToByte(p1),
                HexUtils.intToByte(p2),
                (byte) p3,
                HexUtils.intToByte(p4)
        };

        // iSQ uses its own frame encoding
        if (deviceType == 0x31) {
            payload = PacketCodec.encodeIsqFrame(payload);
        } else {
            payload = PacketCodec.encodeFrame(payload);
        }

        return payload;
    }

    public boolean isCalibrating() {
        return calibrating;
    }

    /**
     * deviceType stays 0 after reset or for an unmatched model, so each model check below also
     * requires this.
     */
    public boolean isConnected() {
        return deviceType > 0;
    }

    public boolean isModelIMT2() {
        return isConnected() && deviceType == 0x52;
    }

    public boolean isModelISQ() {
        return isConnected() && deviceType == 0x31;
    }

    public boolean isModelSV2() {
        return isConnected() && deviceType == 0x21;
    }

    public boolean isModelV2S() {
        return isConnected() && deviceType == 0x22;
    }

    public boolean isModelISX() {
        return isConnected() && deviceType == 0x11;
    }

    public boolean isModelSX2() {
        return isConnected() && deviceType == 0x12;
    }

    public boolean isModelISE() {
        return isConnected() && deviceType == 0x13;
    }

    /**
     * True for a connected device whose type is not 0x42, 0x43, 0x44 or 0x52.
     */
    public boolean isLegacy() {
        return isConnected() && !isNewGimbal() &&
                !isModelIMT2();
    }

    /**
     * Gives the same result as isNewGimbal, which already includes IMT2.
     */
    public boolean isAnyGimbal() {
        return isNewGimbal() || isModelIMT2();
    }

    /**
     * True for types 0x43, 0x42, 0x44 and 0x52.
     */
    public boolean isNewGimbal() {
        return isModelIM6() ||
                isConnected() && deviceType == 0x42 ||
                isConnected() && deviceType == 0x44 ||
                isModelIMT2();
    }

    public boolean isModelIM6() {
        return isConnected() && deviceType == 0x43;
    }

    /**
     * Does not call isConnected, but a deviceType of 0 matches none of these codes. Types 0x11,
     * 0x12, 0x21 and 0x41 are excluded.
     */
    public boolean isSupportedFamily() {
        return deviceType == 0x31 || deviceType == 0x42 ||
                deviceType == 0x44 || deviceType == 0x43 ||
                deviceType == 0x52 ||
                deviceType == 0x51 ||
                deviceType == 0x22 || deviceType == 0x14 || deviceType == 0x13;
    }

    /**
     * Whether the BLE firmware goes up through the OTA upload (app.ble3.BleManager); the older
     * types outside isSupportedFamily take the packet upgrader instead.
     */
    public boolean isUpgradeReady() {
        return isSupportedFamily();
    }

    public boolean supportsFollowMode() {
        if (isModelIM6()) {
            // Uses >= for the gimbal version, while supportsAdvancedMode and supportsSmartRoll use
            // >, so a gimbal version of exactly 600801 passes here but fails there.
            return gimbalVersionFromCmd >= 600801 && bluetoothVersionFromCmd >= 1004003;
        } else if (isModelIMT2()) {
            return true;
        }
        return false;
    }

    /**
     * The same version gates as supportsSmartRoll. IMT2 always passes, and V2S and iSE share one
     * pair of thresholds.
     */
    public boolean supportsAdvancedMode() {
        if (isModelIM6()) {
            return gimbalVersionFromCmd > 600801 && bluetoothVersionFromCmd >= 1003001;
        } else if (isModelIMT2()) {
            return true;
        } else if (isModelV2S() || isModelISE()) {
            return gimbalVersionFromCmd >= 102318 && bluetoothVersionFromCmd >= 1000032;
        }

        return false;
    }

    public boolean supportsSmartRoll() {
        if (isModelIM6()) {
            return gimbalVersionFromCmd > 600801 && bluetoothVersionFromCmd >= 1003001;
        } else if (isModelIMT2()) {
            return true;
        } else if (isModelV2S() || isModelISE()) {
            return gimbalVersionFromCmd >= 102318 && bluetoothVersionFromCmd >= 1000032;
        }

        return false;
    }

    /**
     * Unlike the other feature checks, IMT2 is also gated by version here.
     */
    public boolean supportsJoystick() {
        if (isModelIM6()) {
            return gimbalVersionFromCmd >= 600901 && bluetoothVersionFromCmd >= 1005003;
        } else if (isModelIMT2()) {
            return gimbalVersionFromCmd >= 701084 && bluetoothVersionFromCmd >= 1001013;
        }

        return false;
    }

    /**
     * Reverses the snapping in parseFrame: 9 or more gives 2, 2 or less gives 0, and 5 gives 1.
     */
    public int getJoystickLRSpeedLevel() {
        int index = 1;
        if (joystickLRSpeed >= 0x09) {
            index = 2;
        } else if (joystickLRSpeed <= 0x02) {
            index = 0;
        }

        return index;
    }

    /**
     * UD levels: 7 or more gives 2, 1 or less gives 0, and 3 gives 1.
     */
    public int getJoystickUDSpeedLevel() {
        int index = 1;
        if (joystickUDSpeed >= 0x07) {
            index = 2;
        } else if (joystickUDSpeed <= 0x01) {
            index = 0;
        }

        return index;
    }

    /**
     * Inverse of setDuration. 5, 10, 30 and 60 give 1 to 4, and any other value, including the
     * fallback 1, gives 0.
     */
    public int getDurationIndex() {
        int index = 0;
        if (durationForA2B == 0x05) {
            index = 1;
        } else if (durationForA2B == 0x0a) {
            index = 2;
        } else if (durationForA2B == 0x1e) {
            index = 3;
        } else if (durationForA2B == 0x3c) {
            index = 4;
        }

        return index;
    }

    @Override
    public String toString() {
        // joystickUDMode is always printed as 0 because no such field exists.
        return "ISteady{" +
                "deviceType=" + deviceType +
                ", bluetoothName='" + bluetoothName + '\'' +
                ", bluetoothAddress='" + bluetoothAddress + '\'' +
                ", id=" + deviceId +
                ", sn='" + serialNumber + '\'' +
                ", bluetoothVersion='" + bluetoothVersion + '\'' +
                ", bluetoothVersionInt=" + bluetoothVersionFromCmd +
                ", gimbalVersion='" + gimbalVersionStr + '\'' +
                ", productDate='" + productDate + '\'' +
                ", isActivate=" + isActivate +
                ", powerState=" + powerState +
                ", gimbalHealthy=" + gimbalHealthy +
                ", battery=" + battery +
                ", workMode=" + workMode +
                ", sceneMode=" + sceneMode +
                ", normalMode=" + normalMode +
                ", followMode=" + followMode +
                ", motorResponse=" + motorResponse +
                ", isOpenSmartRoll=" + smartRollOpen +
                ", durationForA2B=" + durationForA2B +
                ", joystickRLMode=" + joystickRLMode +
                ", joystickLRReserve=" + joystickLRReserve +
                ", joystickLRSpeed=" + joystickLRSpeed +
                ", joystickUDMode=" + 0 +
                ", joystickUDReserve=" + joystickUDReserve +
                ", joystickUDSpeed=" + joystickUDSpeed +
                ", tiltCorrection=" + tiltCorrection +
                ", panCorrection=" + panCorrection +
                ", rollCorrection=" + rollCorrection +
                '}';
    }
}
