package app.channel;

/**
 * Told when the user cancels a permission request.
 */
public interface ChannelListener {
    void cancelPermission();
}
