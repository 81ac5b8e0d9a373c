// Stand-in for the media transformer (ExoPlayer transformer 2.19.1, not served): part of its codec and export internals.
package f4;

/**
 * Holder the export fills in when asked for its progress: progress is the percentage done (0 to 100).
 */
public final class ProgressHolder {

    public int progress;
}
