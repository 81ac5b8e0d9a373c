package adapter;

/**
 * Owner of a BilocationCountAdapter. It declares no methods: a tapped row casts it to the
 * BilocationView that shows the shot-count picker.
 */
public interface ScrollPositionListener {
}
