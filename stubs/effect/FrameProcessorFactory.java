package effect;

/**
 * Stand-in for the media effect library's default video frame processor factory (ExoPlayer
 * effect 2.19.1, not served here). The export only hands it to the transformer.
 */
public final class FrameProcessorFactory {
}
