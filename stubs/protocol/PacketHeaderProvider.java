// Stand-in for part of the wireless-microphone audio SDK (not served): its packet header builder.
package protocol;

import io.buffer.PacketState;

/**
 * Builds the header bytes of a wireless-microphone packet from its state, and holds the SDK's
 * header templates that the builders copy before stamping in their fields.
 * <p>
 * The SDK's marker bytes of these templates do not appear anywhere in the app's code, so every
 * byte here is zero; the sizes and the positions the builders overwrite are those the builders
 * use: {@link #headerTemplate} is the 9-byte frame header (length at 3, sequence at 5, time base
 * at 6, checksum at 8), {@link #prefix} the 6-byte command header (builders keep bytes 0 and 1 or
 * 0 to 2), {@link #template} the 20-byte serial-number answer (payload from byte 4).
 */
public interface PacketHeaderProvider {
    byte[] headerTemplate = new byte[9];
    byte[] prefix = new byte[6];
    byte[] template = new byte[20];

    byte[] buildFrameHeader(PacketState state);

    /**
     * The bytes this provider puts in front of the packet described by state.
     */
    default byte[] build(PacketState state) {
        return buildFrameHeader(state);
    }
}
