package audio;

import com.solvifen.swiss.provide.enums.State;

import app.audio.AudioEngine;
import app.core.AppController;
import playerstate.PlayerStateHolder;

/**
 * The connected wireless microphone's settings. Values go to the audio engine that
 * PlayerStateHolder's controller holds, and only while that controller is ready.
 */
public final class MicDeviceController {

    public static final MicDeviceController INSTANCE = new MicDeviceController();

    /** Automatic gain on (OPEN) or off (CLOSE); with it off the gain slider value applies. */
    public void setAutoGainState(State state) {
        PlayerStateHolder.INSTANCE.notifyStateValue(state);
    }

    /** Sends one microphone parameter; false when no microphone engine is ready. */
    public boolean sendParam(int param, int value) {
        AppController controller = PlayerStateHolder.INSTANCE.dispatcher;
        if (controller == null || !controller.isReady() || !(controller.first instanceof AudioEngine)) {
            return false;
        }
        ((AudioEngine) controller.first).setParameter(param, value);
        return true;
    }
}
