package com.jieli.jl_bt_ota.impl;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import bluetooth.AuthTask;
import bluetooth.ErrorSink;
import egl.MessageHandler;
import logging.AppLog;

/**
 * Stand-in for the JieLi OTA SDK's RcspAuth (the vendor SDK is served by no registry): the
 * challenge exchange a device must pass before OTA data flows. It sends the device a random
 * challenge, resends it (message 17) and times out (message 18) through egl.MessageHandler.
 * The vendor's cipher that checks the device's answer is not part of the stand-in, so an answer
 * is never taken as proof: the exchange ends in onAuthFailed, never in a success.
 */
public class RcspAuth {

    /** Told when the exchange with a device fails. */
    public interface OnRcspAuthListener {
        void onAuthFailed(BluetoothDevice device, int code, String message);
    }

    private static final String TAG = "RcspAuth";
    /** First byte of a challenge sent to the device. */
    private static final byte TYPE_CHALLENGE = 0;
    /** First byte of the device's answer to a challenge. */
    private static final byte TYPE_ANSWER = 1;
    private static final int RANDOM_LENGTH = 16;
    private static final int AUTH_TIMEOUT_MS = 2000;
    private static final int MSG_RESEND = 17;
    private static final int MSG_TIMEOUT = 18;
    private static final int ERR_AUTH_FAILED = 40976;

    /** Running exchanges by device address. */
    public final Map<String, AuthTask> mAuthTaskMap = new ConcurrentHashMap<>();
    public final Handler mHandler = new Handler(Looper.getMainLooper(), new MessageHandler(this, 5));
    /** Told how the exchange goes; SwitchTask (kind 22) walks a copy of this list. */
    public final List<OnRcspAuthListener> mOnRcspAuthListeners = new CopyOnWriteArrayList<>();

    private final ErrorSink sink;
    private final SecureRandom random = new SecureRandom();

    public RcspAuth(ErrorSink sink) {
        this.sink = sink;
    }

    /** Sends device a fresh challenge; false when there is no device to ask. */
    public boolean startAuth(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        byte[] challenge = new byte[RANDOM_LENGTH + 1];
        random.nextBytes(challenge);
        challenge[0] = TYPE_CHALLENGE;
        AuthTask task = new AuthTask();
        task.device = device;
        task.randomData = challenge;
        mAuthTaskMap.put(device.getAddress(), task);
        AppLog.i(TAG, "-startAuth- " + task);
        sendAuthDataToDevice(device, challenge);
        mHandler.removeMessages(MSG_TIMEOUT, device);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_TIMEOUT, device), AUTH_TIMEOUT_MS);
        return true;
    }

    /** Drops the exchange with device; with notify set the drop is reported as a failure. */
    public void stopAuth(BluetoothDevice device, boolean notify) {
        if (device == null) {
            return;
        }
        AuthTask task = mAuthTaskMap.remove(device.getAddress());
        mHandler.removeMessages(MSG_RESEND, device);
        mHandler.removeMessages(MSG_TIMEOUT, device);
        if (notify && task != null) {
            sink.onAuthFailed(device);
        }
    }

    /**
     * Bytes the device sent before it passed. A malformed answer asks for a resend (message 17);
     * a well-formed one cannot be checked without the vendor's cipher and fails the exchange.
     */
    public void handleAuthData(BluetoothDevice device, byte[] data) {
        if (device == null || data == null) {
            return;
        }
        AuthTask task = mAuthTaskMap.get(device.getAddress());
        if (task == null) {
            AppLog.w(TAG, "-handleAuthData- no auth running for " + device.getAddress());
            return;
        }
        if (data.length != RANDOM_LENGTH + 1 || data[0] != TYPE_ANSWER) {
            mHandler.removeMessages(MSG_RESEND, device);
            mHandler.sendMessage(mHandler.obtainMessage(MSG_RESEND, device));
            return;
        }
        task.authProgressResult = false;
        onAuthFailed(device, ERR_AUTH_FAILED, "The device's answer cannot be verified.");
    }

    /** Ends the exchange with device and reports the failure to the listeners and the sink. */
    public void onAuthFailed(BluetoothDevice device, int code, String message) {
        AppLog.e(TAG, "-onAuthFailed- " + (device == null ? null : device.getAddress()) + ", code : " + code
                + ", " + message);
        if (device != null) {
            mAuthTaskMap.remove(device.getAddress());
        }
        mHandler.removeMessages(MSG_RESEND, device);
        mHandler.removeMessages(MSG_TIMEOUT, device);
        for (OnRcspAuthListener listener : mOnRcspAuthListeners) {
            listener.onAuthFailed(device, code, message);
        }
        sink.onAuthFailed(device);
    }

    /** Writes auth bytes to device over the sink's link. */
    public void sendAuthDataToDevice(BluetoothDevice device, byte[] data) {
        if (device == null || data == null) {
            return;
        }
        AppLog.d(TAG, "-sendAuthDataToDevice- " + device.getAddress() + ", length : " + data.length);
        sink.sendData(data);
    }
}
