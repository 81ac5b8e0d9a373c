package listener;

/**
 * Owner of the OTA data manager, the Bluetooth client whose data the manager's threads carry.
 */
public interface DataListener {
}
