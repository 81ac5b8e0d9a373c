package z2;

/**
 * Output of an extractor: d opens (or returns the already open) output of the track with the given
 * id and track type.
 */
public interface n_2 {
    z_2 d(int id, int type);
}
