// Stand-in for part of the wireless-microphone audio SDK (not served): its engine references.
package registry;

import com.calvetec.camera2.camera.MessageHandler;
import com.solvifen.swiss.provide.domain.DeviceInfo2;

import buffer.DataBuffer;

/**
 * Process-wide references to the parts of the wireless-mic engine that AppController's engine
 * constructor builds: the device's stream info, the pipeline's data buffer, the NTP sync handler
 * and the engine's message handler. They are the same objects the engine holds.
 */
public final class SdkRegistry {
    public static final SdkRegistry instance = new SdkRegistry();

    public DeviceInfo2 streamInfo;
    public DataBuffer dataBuffer;
    public MessageHandler handler;
    public android.support.v4.media.MainThreadHandler bridge;
}
