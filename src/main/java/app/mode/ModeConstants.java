package app.mode;

/**
 * Codec mode the recording bridge's audio controller is set to when a recording starts with
 * bitrate 0 (AudioEngine.sendCommand): no codec, the controller is off.
 */
public final class ModeConstants {
    public static final String OFF = "OFF";

    private ModeConstants() {
    }
}
