package adapter;

/**
 * Owner of a ResolutionAdapter. It declares no methods: a tapped resolution cell casts it to the
 * ResolutionFpsView that shows the grid.
 */
public interface ResolutionViewCallback {
}
