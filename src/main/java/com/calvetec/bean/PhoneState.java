package com.calvetec.bean;

/**
 * Whether the phone's Bluetooth adapter is switched on, posted on the event bus when it changes.
 */
public enum PhoneState {
    UNKNOWN,
    ON,
    OFF
}
