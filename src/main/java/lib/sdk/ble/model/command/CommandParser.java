package lib.sdk.ble.model.command;

import app.protocol.PacketBuffer;
import codec.PacketCodec;

/**
 * Reads one gimbal frame (see {@link PacketCodec} for the layout) from notification packets. A
 * parser made with mode 1 collects a frame split over several packets; the default parser takes
 * each packet on its own. Once {@code complete}, the frame is in {@code buffer}, its command byte
 * answers {@link #isCommand(byte)} and its first payload byte is {@code value}.
 */
public final class CommandParser {
    /** Command byte of the gimbal's motion and time-lapse reports. */
    private static final byte CMD_TIME_LAPSE = (byte) 0x91;

    private final boolean accumulate;
    public byte[] buffer;
    public int length;
    public boolean complete;
    public int value;

    public CommandParser() {
        this(0);
    }

    public CommandParser(int mode) {
        this.accumulate = mode == 1;
    }

    /** True for a whole, valid frame carrying a motion or time-lapse report. */
    public static boolean isTimeLapseCommand(byte[] data) {
        return PacketBuffer.isValidFrame(data) && data[5] == CMD_TIME_LAPSE;
    }

    /**
     * Adds a notification packet; true once a whole frame with a good checksum has been read.
     * Bytes that do not start a frame are dropped.
     */
    public boolean feed(byte[] data) {
        if (data == null || data.length == 0) {
            return false;
        }
        if (complete || buffer == null || !accumulate) {
            complete = false;
            buffer = null;
            length = 0;
            if (data.length < 3 || data[0] != PacketCodec.HEAD_1 || data[1] != PacketCodec.HEAD_2) {
                return false;
            }
            int frameLength = PacketBuffer.readFrameLength(data) + 2;
            if (frameLength < PacketCodec.OVERHEAD) {
                return false;
            }
            buffer = new byte[frameLength];
        }
        int count = Math.min(data.length, buffer.length - length);
        System.arraycopy(data, 0, buffer, length, count);
        length += count;
        if (length < buffer.length) {
            if (!accumulate) {
                buffer = null;
                length = 0;
            }
            return false;
        }
        if (!PacketBuffer.isValidFrame(buffer)) {
            buffer = null;
            length = 0;
            return false;
        }
        value = buffer.length > PacketCodec.OVERHEAD ? buffer[6] & 0xFF : 0;
        complete = true;
        return true;
    }

    /** True when the parsed frame carries command {@code command}. */
    public boolean isCommand(byte command) {
        return complete && buffer != null && buffer[5] == command;
    }
}
