/*
 * Sends OTA upgrade data over Bluetooth on top of ErrorSink. The constructor sets the transfer
 * settings: 20-byte packets, resumable, acks required, checkCrc and enableLog off. sendData splits
 * each buffer into packets and passes them to the GATT writer of the device that the BleManager
 * holds. Writing only happens when the manager's connected device is the device of its open GATT
 * connection, and when the writer, its config, the service and notify UUIDs and non-empty data are
 * all present. If any of these is missing, the data is dropped without an error being raised.
 */
package ota;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.util.Log;

import app.ble3.BleManager;

import bluetooth.ErrorSink;

import com.google.android.exoplayer2.StatelessCallbacks;

import gatt.GattConnectionManager;
import gatt.GattWriter;

import math.StringUtils;

import settings.OtaConfig;


import logging.AppLog;
import util.BleUtils;

import java.util.UUID;

/**
 * 蓝牙OTA升级操作
 */
public final class OtaBleClient extends ErrorSink {
    public final OtaController controller;

    public OtaBleClient(OtaController otaController, Context context) {
        super(context);
        this.controller = otaController;
        final OtaConfig otaConfig;
        (otaConfig = new OtaConfig()).mode = 0;
        otaConfig.checkCrc = false;
        otaConfig.resumable = true;
        otaConfig.packetSize = 20;
        otaConfig.needAck = true;
        otaConfig.enableLog = false;
        this.config = otaConfig;
        // AppLog.enabled is static, so creating a client turns AppLog output off for every caller,
        // not only this one.
        AppLog.enabled = false;
    }

    @Override
    public void logConnect(BluetoothDevice bluetoothDevice) {
        Log.i(tag, " 连接蓝牙 connectBluetoothDevice " + bluetoothDevice.getName());
    }

    @Override
    public void logDisconnect(BluetoothDevice bluetoothDevice) {
        Log.i(tag, " 断开蓝牙disconnectBluetoothDevice " + bluetoothDevice.getName());
    }

    @Override
    public void sendData(byte[] array) {
        // The cast holds because OtaController's constructor stores the BleManager it is given in
        // owner.
        final BleManager deviceStore = (BleManager)this.controller.owner;
        final BluetoothDevice connectedDevice = deviceStore.connectedDevice;
        if (connectedDevice != null) {
            final GattConnectionManager connectionManager = deviceStore.scanner;
            final UUID service_UUID2 = BleManager.UUID_SERVICE;
            final UUID notify_UUID = BleManager.UUID_NOTIFY;
            final StatelessCallbacks cb = new StatelessCallbacks(17);
            // The manager's connected device has to match the GATT connection's device, so the
            // packets go to the peripheral the upgrade targets.
            if (connectionManager.writer != null && connectionManager.gatt != null && BleUtils.isSameDevice(connectedDevice, connectionManager.gatt.getDevice())) {
                final GattWriter writer = connectionManager.writer;
                final BluetoothGatt gatt = connectionManager.gatt;
                final OtaConfig transferConfig = writer.config;
                if (transferConfig != null) {
                    if (gatt != null) {
                        if (service_UUID2 != null) {
                            if (notify_UUID != null) {
                                if (array != null) {
                                    if (array.length != 0) {
                                        // The split uses the writer's config, not this client's
                                        // config. Example with packetSize 20 and a 45-byte array:
                                        // n2 = 2, so bytes 0-19 and 20-39 go as full packets, then
                                        // n3 = 5 sends bytes 40-44 as a short final packet. An
                                        // array of exactly 40 bytes sends only the two full
                                        // packets.
                                        final int n = transferConfig.packetSize;
                                        final int length = array.length;
                                        final int n2 = length / n;
                                        AppLog.log("SendBleDataThread", StringUtils.builder("addSendTask : ", n, ", ", length, ", ").append(n2).toString());
                                        // whole packets first, then the remainder as a shorter packet
                                        for (int i = 0; i < n2; ++i) {
                                            final byte[] array2 = new byte[n];
                                            System.arraycopy(array, i * n, array2, 0, n);
                                            writer.writePacket(gatt, service_UUID2, notify_UUID, array2, cb);
                                        }
                                        final int n3 = length % n;
                                        if (n3 != 0) {
                                            final byte[] array4 = new byte[n3];
                                            System.arraycopy(array, length - n3, array4, 0, n3);
                                            writer.writePacket(gatt, service_UUID2, notify_UUID, array4, cb);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
