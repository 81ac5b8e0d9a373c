package camera.model;

/**
 * Listener a camera controller is given for its preview frames and focus state.
 */
public interface FrameListener {
}
