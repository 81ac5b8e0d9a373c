package audio;

import com.google.android.exoplayer2.audio.AudioCapabilities;

/**
 * The audio output's capabilities (encodings, channel count), as the HDMI audio-plug receiver
 * last found them.
 */
public final class CapabilitiesMonitor {
    public volatile AudioCapabilities capabilities;

    public static void onCapabilitiesChanged(CapabilitiesMonitor monitor, AudioCapabilities capabilities) {
        monitor.capabilities = capabilities;
    }
}
