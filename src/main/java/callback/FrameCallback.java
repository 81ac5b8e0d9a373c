package callback;

/**
 * Touch listener slot of the GL sample view (SampleGLView.setTouchListener), which does not use
 * it.
 */
public interface FrameCallback {
}
