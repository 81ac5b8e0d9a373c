package app.compat;

import android.bluetooth.BluetoothHeadset;

import com.calvetec.hohempro.activity.DataHost;
import com.solvifen.swiss.provide.domain.AudioFrame;

/**
 * Audio link of the wireless microphone over a Bluetooth socket: the host that hears about the
 * connection, the headset profile, reading one audio frame, writing data, and stopping pending
 * work.
 */
public interface FrameCallback {
    void attach(DataHost host);

    void onHeadsetConnected(BluetoothHeadset headset);

    boolean isConnected();

    AudioFrame readFrame();

    void send(byte[] data, boolean queued);

    void cancelPending();
}
