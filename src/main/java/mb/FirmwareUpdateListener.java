package mb;

/**
 * Listener of a firmware update.
 */
public interface FirmwareUpdateListener {
}
