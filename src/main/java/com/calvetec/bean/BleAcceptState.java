package com.calvetec.bean;

/**
 * What the BLE server does with incoming notifications: normal data, the gimbal info query round,
 * or a firmware upgrade of the gimbal or of the Bluetooth module.
 */
public enum BleAcceptState {
    DATA_ACCEPT,
    READ_GIMBAL_INFO,
    GIMBAL_UPGRADE,
    BLE_UPGRADE
}
