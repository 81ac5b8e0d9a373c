// Stand-in for the media transformer (ExoPlayer transformer 2.19.1, not served): part of its codec and export internals.
package f4;

/**
 * Thrown by a codec factory (CodecFactory) when no codec can be configured for a format.
 */
public class ExportException extends Exception {
}
