package f4;

/**
 * A configured codec as a codec factory hands it out; o is the codec's name.
 */
public interface j_2 {

    String o();
}
