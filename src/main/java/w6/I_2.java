package w6;

/**
 * Thrown when a value cannot be encoded, for example when no encoder is registered for its class.
 */
public final class I_2 extends RuntimeException {
    public I_2(String message) {
        super(message);
    }
}
