package w6;

/**
 * Encoder of one object type into a nested object context (field by field), as registered in an
 * encoder map by class.
 */
public interface a_2 extends l_2 {
}
