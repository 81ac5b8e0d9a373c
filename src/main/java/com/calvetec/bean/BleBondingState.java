package com.calvetec.bean;

/**
 * Outcome of a Bluetooth bonding (pairing) attempt, posted by the Bluetooth receiver.
 */
public enum BleBondingState {
    SUCCESS,
    FAILURE
}
