package androidx.appcompat.app;

/**
 * A watcher of what decides the day/night theme (the time, power saving); its broadcast receiver
 * calls onChange() when that may have changed.
 */
public abstract class AutoNightModeManager {
    public abstract void onChange();
}
