package ue;

/**
 * One packet queued for sending to the device: o is the command it carries.
 */
public final class l_2 {

    public final Object o;

    public l_2(Object command) {
        this.o = command;
    }
}
