package mb;

/**
 * Firmware update of a device: o is the listener that hears how it ends; c the log tag.
 */
public final class a_2 {

    public static final String c = "a";

    public volatile b_2 o;
}
