package com.google.android.exoplayer2;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Tells one player listener the new device volume and mute state.
 */
public final class DeviceVolumeChangedEvent implements ListenerSet.Event<Player.Listener> {

    private final int volume;

    private final boolean muted;

    public DeviceVolumeChangedEvent(int volume, boolean muted) {
        this.volume = volume;
        this.muted = muted;
    }

    @Override
    public void invoke(Player.Listener listener) {
        listener.onDeviceVolumeChanged(volume, muted);
    }
}
