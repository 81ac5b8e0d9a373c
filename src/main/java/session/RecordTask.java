package session;

import androidx.appcompat.app.RequestPresenter;

import app.audio.AudioEngine;
import app.camera.CameraSettingsListener;

import com.solvifen.swiss.provide.enums.AudioBitrate;

import engine.AudioHandle;

/**
 * One wireless-mic recording on an audio engine: start sends the recording start with the bitrate
 * (AudioEngine.setBitrateAndCallback, this task as the bridge's listener); the microphone controller
 * stops it with AudioEngine.setBitrate. callback is the controller's result callback of the start.
 */
public final class RecordTask implements RecordSession, CameraSettingsListener {
    public final AudioHandle handle;
    public final RequestPresenter callback;
    public final int type;

    public RecordTask(AudioHandle handle, RequestPresenter callback, int type) {
        this.handle = handle;
        this.callback = callback;
        this.type = type;
    }

    public void start(AudioBitrate bitrate) {
        if (handle != null) {
            ((AudioEngine) handle).setBitrateAndCallback(bitrate, this);
        }
    }
}
