package frames;

/**
 * Where a video export reports a failure raised while frames are processed, instead of throwing
 * it on the frame thread.
 */
public interface ErrorSink {

    void report(Exception error);
}
