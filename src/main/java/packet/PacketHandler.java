package packet;

/**
 * Handles one decoded frame from the microphone; returns the reply to send back, or null.
 */
public interface PacketHandler {
    byte[] handle(byte[] headerPacket, Frame frame);
}
