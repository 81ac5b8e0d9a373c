package packet;

/**
 * One decoded frame of the wireless-microphone protocol as handed to a PacketHandler: the handlers
 * read the command or event code it carries through the CommandCodes enums' fromValue.
 */
public final class Frame {

    public final int payload;

    public Frame(int payload) {
        this.payload = payload;
    }
}
