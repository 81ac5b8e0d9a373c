package com.calvetec.ble.base;

/**
 * Scan phase of the BLE managers: NORMAL before any scan was asked for, then START_SCAN or
 * STOP_SCAN.
 */
public enum BleScanType {
    NORMAL,
    START_SCAN,
    STOP_SCAN
}
