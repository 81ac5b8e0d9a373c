package command;

/**
 * A packet the device answered a command with: the command byte, the sequence number it answers,
 * the device's status (0 accepted) and the payload bytes.
 */
public final class CommandRequest {
    public int command;
    public int sequence;
    public int status;
    public byte[] payload;
}
