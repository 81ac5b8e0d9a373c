package frames;

/**
 * Failure of one FFmpeg run, handed to FrameListener.onError.
 */
public class FrameProcessingException extends Exception {
    public FrameProcessingException(String message) {
        super(message);
    }
}
