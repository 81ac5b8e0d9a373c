package sheetbase;

/**
 * Base type of the side sheet's per-edge drag geometry.
 */
public abstract class TimelapseActions {
}
