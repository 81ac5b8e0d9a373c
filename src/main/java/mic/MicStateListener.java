package mic;

/**
 * The screen told on its UI thread when the wireless microphone connects or disconnects.
 */
public interface MicStateListener {
}
