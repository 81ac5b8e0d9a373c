package app.codec;

/**
 * A codec that a {@link CodecFactory} has created, configured and started.
 */
public interface OpenedCodec {
}
