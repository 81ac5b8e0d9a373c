// Stand-in for the media transformer (ExoPlayer transformer 2.19.1, not served): part of its codec and export internals.
package f4;

/**
 * A configured codec as a codec factory hands it out, with the codec's name.
 */
public interface Codec {

    String getName();
}
