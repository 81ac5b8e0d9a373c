package app.connection;

import android.bluetooth.BluetoothHeadset;

import com.calvetec.hohempro.activity.DataHost;

/**
 * The wireless microphone's connection as the mic SDK drives it: it is given the headset profile
 * and its owner, started, fed the bytes that arrive from the microphone, and asked whether it is
 * active and for its state.
 */
public interface ConnectionHandler {
    void setHeadset(BluetoothHeadset headset);

    void setOwner(DataHost owner);

    void start();

    boolean isActive();

    void onData(byte[] data, boolean last);

    com.solvifen.swiss.provide.domain.ConnectionState getState();
}
