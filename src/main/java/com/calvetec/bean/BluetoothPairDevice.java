/*
 * Pairs a BluetoothDevice with a pairing flag and an integer named single, which defaults to -40
 * until the constructor overwrites it.
 */
package com.calvetec.bean;

import android.bluetooth.BluetoothDevice;

public class BluetoothPairDevice {

    public BluetoothDevice bluetoothDevice;
    public boolean isPair = false;
    public int single = -40;


    public BluetoothPairDevice(BluetoothDevice bluetoothDevice, boolean isPair, int single) {
        this.bluetoothDevice = bluetoothDevice;
        this.isPair = isPair;
        this.single = single;

    }
}
