package network;

/**
 * Told with a message when a request's answer could not be used.
 */
public interface ErrorListener {

    void onError(String message);
}
