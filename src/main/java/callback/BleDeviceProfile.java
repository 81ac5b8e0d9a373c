package callback;

/**
 * Listener type of SurfaceContainer; the container does not store or call it.
 */
public interface BleDeviceProfile {
}
