package builder;

/**
 * A mutable slot for one value while a result is assembled; kind tells what the slot is for.
 */
public final class ValueHolder {

    public final int kind;
    public Object value;

    public ValueHolder(int kind) {
        this.kind = kind;
    }
}
