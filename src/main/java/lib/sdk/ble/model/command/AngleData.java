package lib.sdk.ble.model.command;

/**
 * Handle angle from a gimbal info report (command 0x84) that a {@link CommandParser} has read in
 * full. The pan angle stands as in a key-point report ({@code codec.PacketCodec.buildPointPacket}):
 * tenths of a degree, signed, high byte first, at payload bytes 6 and 7.
 */
public final class AngleData {
    /** The tree gives no offset of the angle in the 0x84 report; payload bytes 6..7 are free in it. */
    private static final int PAN_OFFSET = 6 + 6;

    /** Pan angle in degrees; 0 when the parser holds no whole frame that long. */
    public final float angle;

    public AngleData(CommandParser parser) {
        byte[] frame = parser != null && parser.complete ? parser.buffer : null;
        if (frame == null || frame.length < PAN_OFFSET + 2) {
            angle = 0.0f;
            return;
        }
        short tenths = (short) (((frame[PAN_OFFSET] & 0xFF) << 8) | (frame[PAN_OFFSET + 1] & 0xFF));
        angle = tenths / 10.0f;
    }
}
