package ue;

/**
 * One packet queued for sending to the device: command is the command it carries.
 */
public final class QueuedPacket {

    public final Object command;

    public QueuedPacket(Object command) {
        this.command = command;
    }
}
