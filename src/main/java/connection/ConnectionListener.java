package connection;

/**
 * Told when the Bluetooth connection it listens to comes up or goes down, or is lost.
 */
public interface ConnectionListener {
    void onConnectionChanged(boolean connected);

    void onConnectionLost();
}
