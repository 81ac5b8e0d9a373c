/*
 * Holds the state of one authentication attempt against a Bluetooth device (flags, random bytes
 * and retry count) and formats it as a one-line debug string.
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;

import math.StringUtils;
import util.BleUtils;
import app.bytes.BytesUtils;

public final class AuthTask {
    public BluetoothDevice device;
    public boolean authProgressResult;
    public boolean authDevice;
    public byte[] randomData;
    public int retryNum;

    @Override
    public final String toString() {
        // The protocol is always printed as 0, the device goes through BleUtils.deviceAddress and
        // randomData through BytesUtils.toHex, and the final retryNum and closing brace are handed
        // to StringUtils.wrap.
        return StringUtils.wrap(new StringBuilder("AuthTask{device=").append(BleUtils.deviceAddress(device))
                .append(", protocol=0, isAuthProgressResult=").append(authProgressResult)
                .append(", isAuthDevice=").append(authDevice)
                .append(", randomData=").append(BytesUtils.toHex(randomData))
                .append(", retryNum="), retryNum, '}');
    }
}
