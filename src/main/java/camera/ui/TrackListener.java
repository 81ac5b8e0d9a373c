package camera.ui;

/**
 * Listener of a TrackAdapter (the track point list of the time-lapse dialog). It declares no
 * methods; the time-lapse dialog implements it.
 */
public interface TrackListener {
}
