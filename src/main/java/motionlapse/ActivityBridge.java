package motionlapse;

/**
 * The remote-control screen as its time-lapse template view sees it; the screen also shows the
 * gimbal's connection state through these two calls.
 */
public interface ActivityBridge {

    void onDeviceConnected();

    void onDeviceDisconnected();
}
