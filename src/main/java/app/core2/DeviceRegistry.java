package app.core2;

/**
 * Told by AppLifecycleObserver when the app goes to the background (true) or comes back (false).
 */
public interface DeviceRegistry {
    void onBackgroundChanged(boolean inBackground);
}
