package data;

/**
 * Receives chunks of data as they arrive.
 */
public interface DataListener {
    void onData(byte[] data);
}
