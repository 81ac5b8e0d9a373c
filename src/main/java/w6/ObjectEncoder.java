package w6;

/**
 * Encodes one object type into a nested object context (field by field); it is registered in an
 * encoder map by class.
 */
public interface ObjectEncoder extends Encoder {
}
