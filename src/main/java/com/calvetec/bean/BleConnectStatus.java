package com.calvetec.bean;

/**
 * Connection state of the gimbal's Bluetooth LE link, kept by the server manager and posted on the event bus.
 */
public enum BleConnectStatus {
    BLE_DISCONNECT,
    CONNECTING,
    BLE_CONNECTED,
    CONNECT_FAIL
}
