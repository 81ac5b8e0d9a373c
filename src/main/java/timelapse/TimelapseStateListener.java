package timelapse;

/**
 * Type of the time-lapse template view's state listener. The implementation is the remote
 * screen's shared callback holder, which the view casts back to enable or disable the screen's
 * controls, so the type itself declares nothing.
 */
public interface TimelapseStateListener {
}
