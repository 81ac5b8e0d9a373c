package audio;

import java.util.UUID;

import ble.uuid.BleUuids;

/**
 * The stream format a microphone codec adapter starts from before the first frame names its own:
 * 48 kHz (the rate decodeFrame keeps for the highest rate code), two channels (as the jitter
 * buffer is set up), and the Bluetooth service the microphone SDK is set up with.
 */
public final class AudioDefaults {
    public static final int sampleRate = 48000;
    public static final int channelCount = 2;
    public static final UUID serviceUuid = BleUuids.SERVICE_UUID;

    private AudioDefaults() {
    }
}
