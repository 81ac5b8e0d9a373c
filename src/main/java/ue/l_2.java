package ue;

/**
 * One packet queued for sending to the device: command is the command it carries.
 */
public final class l_2 {

    public final Object command;

    public l_2(Object command) {
        this.command = command;
    }
}
