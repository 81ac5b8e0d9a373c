// Stand-in for part of the wireless-microphone audio SDK (not served): its protocol command base.
package protocol;

import io.buffer.PacketState;

/**
 * A command of the wireless-microphone protocol: it builds the command header for a packet state,
 * and answers a received packet with the header built for it (subclasses keep what they need of
 * the received data before the answer is built).
 */
public abstract class PacketHandler implements PacketHeaderProvider {

    public abstract byte[] buildHeader(PacketState state);

    @Override
    public byte[] buildFrameHeader(PacketState state) {
        return buildHeader(state);
    }

    public byte[] onReceive(PacketState state) {
        return buildHeader(state);
    }
}
