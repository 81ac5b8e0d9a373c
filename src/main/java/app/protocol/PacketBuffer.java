package app.protocol;

import codec.PacketCodec;

/**
 * A frame received from the gimbal, with the checks on the frame layout of {@link PacketCodec}.
 */
public final class PacketBuffer {
    public final byte[] data;

    public PacketBuffer(byte[] data) {
        this.data = data;
    }

    /** The length byte of a frame head: the frame size minus 2. */
    public static int readFrameLength(byte[] frame) {
        return frame[2] & 0xFF;
    }

    /**
     * True when the bytes start with a whole frame: AA 55 head, room for the length the head
     * announces, a matching checksum and the FF tail. Bytes past the frame are allowed.
     */
    public static boolean isValidFrame(byte[] frame) {
        if (frame == null || frame.length < PacketCodec.OVERHEAD) {
            return false;
        }
        if (frame[0] != PacketCodec.HEAD_1 || frame[1] != PacketCodec.HEAD_2) {
            return false;
        }
        int frameLength = readFrameLength(frame) + 2;
        if (frameLength < PacketCodec.OVERHEAD || frameLength > frame.length) {
            return false;
        }
        return frame[frameLength - 1] == PacketCodec.TAIL
                && frame[frameLength - 2] == PacketCodec.checksum(frame, frameLength);
    }

    /** True for a valid frame carrying command {@code type}. */
    public boolean matchesType(byte type) {
        return isValidFrame(data) && data[5] == type;
    }
}
