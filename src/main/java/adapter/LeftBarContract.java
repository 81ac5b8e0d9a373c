package adapter;

/**
 * Owner of a LeftBarAdapter. It declares no methods: a tapped row casts it to the LeftBarLayout
 * that shows the bar.
 */
public interface LeftBarContract {
}
