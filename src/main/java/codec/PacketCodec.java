package codec;

import ble.crypto.PacketCipher;
import com.calvetec.hohempro.baselib.utils.DeviceIdUtils;

/**
 * Builds the gimbal's command frames.
 * <p>
 * Frame layout: {@code AA 55 LEN SEQ 00 CMD payload... CHK FF}. LEN is the frame size minus 2 (the
 * value {@code PacketBuffer.readFrameLength} reads back), SEQ a rolling sequence number, CMD the
 * command byte (replies carry the same command at index 5), and CHK the low byte of the sum of
 * bytes 2 up to the byte before CHK.
 * <p>
 * The five-byte motion commands ({tag, p1, p2, p3, p4}, answered by command 0x91) go out either
 * in such a frame or, on gimbals that speak the ciphered protocol, wrapped by
 * {@link PacketCipher#encryptPayload(byte[])}.
 */
public final class PacketCodec {
    public static final byte HEAD_1 = (byte) 0xAA;
    public static final byte HEAD_2 = (byte) 0x55;
    public static final byte TAIL = (byte) 0xFF;
    /** Bytes of a frame around its payload: 6 header bytes, checksum and tail. */
    public static final int OVERHEAD = 8;

    /** Gimbal settings query; the 0x57 reply carries joystick, modes and activation key. */
    public static final byte CMD_QUERY_SETTINGS = (byte) 0x57;
    /** Course mark, pitch mark, work mode and steady style. */
    public static final byte CMD_WORK_MODE = (byte) 0x7C;
    /** Five-byte motion (time-lapse, delay, key point) commands. */
    public static final byte CMD_MOTION = (byte) 0x91;
    /** Parameter group: 0x01/0x02 read/write corrections, 0x03/0x04 speeds, 0x09/0x0A beep. */
    public static final byte CMD_PARAMS = (byte) 0x9A;
    /** Return to the centre; the gimbal answers 0x6C when it is there. */
    public static final byte CMD_GOTO_CENTER = (byte) 0x6B;
    /** Key event of the gimbal's buttons; action 1 is the shutter. */
    public static final byte CMD_KEY = (byte) 0xA5;
    /** Phone attitude (quaternion or rotation matrix) for motion control. */
    public static final byte CMD_ATTITUDE = (byte) 0xC5;

    public static final byte PARAM_READ_BEEP = 0x09;
    public static final byte PARAM_WRITE_BEEP = 0x0A;
    public static final int PARAM_PAYLOAD_SIZE = 12;

    private static int sequence = 0;

    private PacketCodec() {
    }

    /** Next sequence number; each frame takes a fresh one. */
    public static synchronized byte nextSequence() {
        sequence = (sequence + 1) & 0xFF;
        return (byte) sequence;
    }

    public static byte nextId() {
        return nextSequence();
    }

    public static byte nextSerial() {
        return nextSequence();
    }

    public static byte header() {
        return nextSequence();
    }

    public static byte newHeader() {
        return nextSequence();
    }

    public static byte newFrame() {
        return nextSequence();
    }

    public static byte newBuffer() {
        return nextSequence();
    }

    public static byte createHeader() {
        return nextSequence();
    }

    public static byte buildHeader() {
        return nextSequence();
    }

    public static byte defaultSession() {
        return nextSequence();
    }

    public static byte defaultAddress() {
        return nextSequence();
    }

    public static byte getKey() {
        return nextSequence();
    }

    /** Low byte of the sum of frame[2] .. frame[frame.length - 3]. */
    public static byte checksum(byte[] frame, int frameLength) {
        int sum = 0;
        for (int i = 2; i <= frameLength - 3; i++) {
            sum += frame[i];
        }
        return (byte) sum;
    }

    /** A frame for command {@code cmd} with the given payload (null for none). */
    public static byte[] buildPacket(byte seq, byte cmd, byte[] payload) {
        int payloadLength = payload == null ? 0 : payload.length;
        byte[] frame = new byte[payloadLength + OVERHEAD];
        frame[0] = HEAD_1;
        frame[1] = HEAD_2;
        frame[2] = (byte) (frame.length - 2);
        frame[3] = seq;
        frame[4] = 0;
        frame[5] = cmd;
        if (payloadLength > 0) {
            System.arraycopy(payload, 0, frame, 6, payloadLength);
        }
        frame[frame.length - 2] = checksum(frame, frame.length);
        frame[frame.length - 1] = TAIL;
        return frame;
    }

    /** A frame for command {@code cmd} without payload. */
    public static byte[] buildPacket(byte seq, byte cmd) {
        return buildPacket(seq, cmd, null);
    }

    public static byte[] buildCommand(byte seq, byte cmd) {
        return buildPacket(seq, cmd, null);
    }

    public static byte[] encode(byte seq, byte cmd) {
        return buildPacket(seq, cmd, null);
    }

    public static byte[] buildCommandWithData(byte seq, byte cmd, byte[] payload) {
        return buildPacket(seq, cmd, payload);
    }

    public static byte[] buildPayloadCommand(byte seq, byte cmd, byte[] payload) {
        return buildPacket(seq, cmd, payload);
    }

    public static byte[] buildFrame(byte seq, byte cmd, byte[] payload) {
        return buildPacket(seq, cmd, payload);
    }

    public static byte[] buildDataPacket(byte seq, byte cmd, byte[] payload) {
        return buildPacket(seq, cmd, payload);
    }

    public static byte[] encodeWithPayload(byte seq, byte cmd, byte[] payload) {
        return buildPacket(seq, cmd, payload);
    }

    /** Settings query (0x57), sent after a work-mode change to read the result back. */
    public static byte[] buildPacket() {
        return buildPacket(nextSequence(), CMD_QUERY_SETTINGS, null);
    }

    public static byte[] buildQueryPacket() {
        return buildPacket();
    }

    public static byte[] buildDefaultFrame() {
        return buildPacket();
    }

    /** Work-mode frame from {course mark, pitch mark, work mode, steady style}. */
    public static byte[] buildModePacket(byte[] modes) {
        return buildPacket(nextSequence(), CMD_WORK_MODE, modes);
    }

    /** Sends the gimbal back to its centre position. */
    public static byte[] gotoCenter() {
        return buildPacket(nextSequence(), CMD_GOTO_CENTER, null);
    }

    public static byte[] buildResetPacket() {
        return gotoCenter();
    }

    /** Shutter, as the gimbal's own key event for a single press. */
    public static byte[] buildTakePhotoCommand() {
        return buildPacket(nextSequence(), CMD_KEY, new byte[]{1});
    }

    /** The link ping of the ciphered protocol. */
    public static byte[] buildHeartbeat() {
        return PacketCipher.INSTANCE.pingCmd.clone();
    }

    /** Asks for the running state of a time lapse (type 104 frame, command 0). */
    public static byte[] buildStateQuery() {
        return DeviceIdUtils.buildCommand104(0);
    }

    /**
     * Gimbal beep: {@code query} reads the setting (answered as parameter 0x09), otherwise it is
     * written with {@code value} as its flag byte.
     */
    public static byte[] buildSoundCommand(boolean query, boolean value) {
        byte[] payload = new byte[PARAM_PAYLOAD_SIZE];
        if (query) {
            payload[0] = PARAM_READ_BEEP;
        } else {
            payload[0] = PARAM_WRITE_BEEP;
            payload[1] = (byte) (value ? 1 : 0);
        }
        return buildPacket(nextSequence(), CMD_PARAMS, payload);
    }

    /**
     * Small angle adjustment to its wire byte, the inverse of {@code SteadyDevice.decodeAngle}:
     * 100 is 0 degrees and each step is 1/20 degree.
     */
    public static byte floatToByte(float degrees) {
        int value = Math.round(degrees * 20.0f) + 100;
        if (value < 0) {
            value = 0;
        } else if (value > 255) {
            value = 255;
        }
        return (byte) value;
    }

    /**
     * Key point of a delay shot: {mode, 0, tilt, roll 0, pan} with the angles in tenths of a
     * degree, high byte first, the layout the gimbal uses when it reports a key point.
     */
    public static byte[] buildPointPacket(double panDegrees, double tiltDegrees, int mode) {
        int pan = (int) Math.round(panDegrees * 10.0);
        int tilt = (int) Math.round(tiltDegrees * 10.0);
        byte[] payload = {
                (byte) mode, 0,
                (byte) (tilt >> 8), (byte) tilt,
                0, 0,
                (byte) (pan >> 8), (byte) pan
        };
        return buildPacket(nextSequence(), CMD_MOTION, payload);
    }

    /** Attitude values, each scaled by 10000 to a signed 16-bit value, high byte first. */
    public static byte[] encode(float[] values) {
        byte[] payload = new byte[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            int scaled = Math.round(values[i] * 10000.0f);
            if (scaled > Short.MAX_VALUE) {
                scaled = Short.MAX_VALUE;
            } else if (scaled < Short.MIN_VALUE) {
                scaled = Short.MIN_VALUE;
            }
            payload[i * 2] = (byte) (scaled >> 8);
            payload[i * 2 + 1] = (byte) scaled;
        }
        return buildPacket(nextSequence(), CMD_ATTITUDE, payload);
    }

    /** A five-byte motion command in a plain frame. */
    public static byte[] encodeFrame(byte[] motion) {
        return buildPacket(nextSequence(), CMD_MOTION, motion);
    }

    /** A five-byte motion command for the ciphered protocol. */
    public static byte[] encodeIsqFrame(byte[] motion) {
        return PacketCipher.INSTANCE.encryptPayload(motion);
    }

    public static byte[] encode(byte[] motion) {
        return encodeFrame(motion);
    }

    public static byte[] encodeAlt(byte[] motion) {
        return encodeIsqFrame(motion);
    }

    public static byte[] encodeStandard(byte[] motion) {
        return encodeFrame(motion);
    }

    public static byte[] encodeExtended(byte[] motion) {
        return encodeIsqFrame(motion);
    }

    /** The iSQ's frame: TimeLapseDialog picks it when StringUtils.isLegacyProtocol() (an iSQ) holds. */
    public static byte[] encodeFramed(byte[] motion) {
        return encodeIsqFrame(motion);
    }

    public static byte[] encodeRaw(byte[] motion) {
        return encodeFrame(motion);
    }

    public static byte[] encodeV1(byte[] motion) {
        return encodeFrame(motion);
    }

    public static byte[] encodeV2(byte[] motion) {
        return encodeIsqFrame(motion);
    }

    public static byte[] encodeLegacy(byte[] motion) {
        return encodeFrame(motion);
    }

    public static byte[] encodeNew(byte[] motion) {
        return encodeIsqFrame(motion);
    }

    public static byte[] encodePacket(byte[] motion) {
        return encodeFrame(motion);
    }

    public static byte[] encryptPacket(byte[] motion) {
        return encodeIsqFrame(motion);
    }
}
