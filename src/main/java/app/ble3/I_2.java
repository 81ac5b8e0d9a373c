package app.ble3;

/**
 * Firmware update listener that forwards the outcome to the screen's callback o (a c0.e_2).
 */
public final class I_2 implements mb.b_2 {

    public final Object o;

    public I_2(Object callback) {
        this.o = callback;
    }
}
