package adapter;

/**
 * Owner of an FpsAdapter. It declares no methods: a tapped fps cell casts it to the
 * ResolutionFpsView that shows the grid.
 */
public interface SelectionListener {
}
