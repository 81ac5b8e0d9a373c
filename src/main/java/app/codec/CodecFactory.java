package app.codec;

/**
 * Creates, configures and starts a media codec for a playback renderer.
 */
public interface CodecFactory {
    OpenedCodec openCodec(CodecConfig config);
}
