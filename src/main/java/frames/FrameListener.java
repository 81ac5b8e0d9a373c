package frames;

/**
 * Progress of one FFmpeg run: the timestamp of each frame written, then either the end or an
 * error.
 */
public interface FrameListener {
    void onTimestamp(long timestamp);

    void onEnd();

    void onError(FrameProcessingException error);
}
